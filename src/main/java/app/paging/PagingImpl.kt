/*
 * Bridges the Flow API of Paging to RxJava Flowables.
 */
package app.paging

import androidx.paging.cachedIn
import androidx.paging.Pager
import androidx.paging.PagingData
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx3.asFlowable

internal object PagingImpl {

    /**
     * This passes through Flow so that Paging's cachedIn can share one loaded stream across
     * collectors until the scope is cancelled.
     */
    fun <T : Any> cachedIn(flowable: Flowable<PagingData<T>>, scope: CoroutineScope): Flowable<PagingData<T>> =
        flowable
            .asFlow()
            .cachedIn(scope)
            .asFlowable()

    /**
     * A slow subscriber receives only the latest PagingData, and older ones are dropped.
     */
    fun <Key : Any, Value : Any> toFlowable(source: Pager<Key, Value>): Flowable<PagingData<Value>> =
        source
            .flow
            .conflate()
            .asFlowable()
}
