/*
 * Lets a PagingSource be written with RxJava: subclasses return a Single, and load suspends on it.
 */
package app.paging

import androidx.paging.PagingSource
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.await

abstract class RxPagingSource<Key: Any, Value: Any> : PagingSource<Key, Value>() {

    final override suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value> {
        // If the Single fails, its error is thrown from load.
        return loadSingle(params).await()
    }

    abstract fun loadSingle(params: LoadParams<Key>): Single<LoadResult<Key, Value>>
}
