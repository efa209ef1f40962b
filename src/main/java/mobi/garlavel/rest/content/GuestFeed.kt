/*
 * Serves a GuestList as a paged feed of guests; getFeed returns the feed itself, and copy makes a
 * new GuestFeed filled through update(this).
 */
package mobi.garlavel.rest.content

import feed.source.FeedProvider

class GuestFeed : FeedPagingList<Guest>(), FeedProvider<Guest> {
    var guests = GuestList()
    override fun copy(): Feed<Guest> {
        val list: FeedPagingList<Guest> = GuestFeed()
        list.update(this)
        return list
    }

    override fun getFeed(): Feed<Guest> {
        return this
    }

    override fun getPagingList(): PagingList<Guest> {
        return guests
    }
}
