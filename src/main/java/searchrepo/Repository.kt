package searchrepo

import io.reactivex.rxjava3.core.Observable

/**
 * Where a search screen gets its results from (e.g. the tag suggestions endpoint): one feed for
 * one query.
 */
interface Repository<T : Any> {
    fun search(query: String): Observable<T>
}
