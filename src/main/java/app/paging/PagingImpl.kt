package app.paging

import androidx.paging.cachedIn
import androidx.paging.Pager as i0_2
import androidx.paging.PagingData as k0_2
import io.reactivex.rxjava3.core.Flowable as h_2
import kotlinx.coroutines.CoroutineScope as p0_2
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx3.asFlowable

/**
 * Both functions only chain the shown calls; the extensions in PagingKt delegate here.
 */
internal object PagingImpl {

    fun <T : Any> cachedIn(flowable: h_2<k0_2<T>>, scope: p0_2): h_2<k0_2<T>> =
        flowable
            .asFlow()
            .cachedIn(scope)
            .asFlowable()

    fun <Key : Any, Value : Any> toFlowable(source: i0_2<Key, Value>): h_2<k0_2<Value>> =
        source
            .flow
            .conflate()
            .asFlowable()
}
