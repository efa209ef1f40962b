package app.explore.tails

import mobi.garlavel.rest.content.Paging

interface PagedData<M> {
    fun getTotalCount(): Int
    /**
     * It can be null, so callers must handle data with no paging.
     */
    fun getPaging(): Paging?
    fun getData(): List<M>
}
