package app.paging

import androidx.paging.Pager as i0_2
import androidx.paging.PagingData as k0_2
import io.reactivex.rxjava3.core.Flowable as h_2
import kotlinx.coroutines.CoroutineScope as p0_2

/**
 * Extension forms that delegate to PagingImpl so callers can chain them on the receiver.
 */
fun <T : Any> h_2<k0_2<T>>.cachedIn(scope: p0_2): h_2<k0_2<T>> =
    PagingImpl.cachedIn(this, scope)

fun <Key : Any, Value : Any> i0_2<Key, Value>.toFlowable(): h_2<k0_2<Value>> =
    PagingImpl.toFlowable(this)
