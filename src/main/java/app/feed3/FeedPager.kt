/*
 * Sets the contract for paging a REST feed: load chooses a page by direction, requestPage issues
 * it, and createCallback supplies the response handler.
 */
package app.feed3

import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import target.RestTarget

interface FeedPager<REST, FRAGMENT : RestTarget> {
    fun load(direction: Int)
    fun requestPage(
        prev: String?,
        next: String?,
        limit: Int,
        handler: GarlaVelRestCallback<REST, FRAGMENT>
    )

    fun createCallback(direction: Int): GarlaVelRestCallback<REST, FRAGMENT>
}
