/*
 * Extension wrappers that let Rx callers write pager.toFlowable() and flowable.cachedIn(scope).
 * Both delegate to PagingImpl.
 */
package app.paging

import androidx.paging.Pager
import androidx.paging.PagingData
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.CoroutineScope

fun <T : Any> Flowable<PagingData<T>>.cachedIn(scope: CoroutineScope): Flowable<PagingData<T>> =
    PagingImpl.cachedIn(this, scope)

fun <Key : Any, Value : Any> Pager<Key, Value>.toFlowable(): Flowable<PagingData<Value>> =
    PagingImpl.toFlowable(this)
