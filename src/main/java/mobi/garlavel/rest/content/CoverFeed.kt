/*
 * Serves a CoverList as a paged feed of covers; the feed is its own Feed, and copy makes a new
 * CoverFeed filled through update(this).
 */
package mobi.garlavel.rest.content

import feed.source.FeedProvider

class CoverFeed : FeedPagingList<Cover>(), FeedProvider<Cover> {

    var covers: CoverList = CoverList()

    override fun copy(): CoverFeed = CoverFeed().also { it.update(this) }
    override fun getFeed(): Feed<Cover> = this
    override fun getPagingList(): PagingList<Cover> = covers
}
