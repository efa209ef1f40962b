/*
 * Contract for paged content: total count, optional paging, and item list.
 */
package app.explore.tails

import mobi.garlavel.rest.content.Paging

interface PagedData<M> {
    val totalCount: Int
    val paging: Paging?
    val data: List<M>
}
