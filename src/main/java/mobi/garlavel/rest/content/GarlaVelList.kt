package mobi.garlavel.rest.content

import feed.source.FeedProvider

class GarlaVelList : PagingList<GarlaVel>, FeedProvider<GarlaVel> {
    constructor() {
        items = ArrayList()
        paging = Paging()
    }

    /**
     * A null source gives an empty list; otherwise items are copied into a new ArrayList.
     */
    constructor(src: GarlaVelList?) {
        if (src == null) {
            items = ArrayList()
            paging = Paging()
        } else {
            items = ArrayList(src.items)
            paging = Paging(src.paging)
        }
    }

    /**
     * Each call wraps this same list instance in a new GarlaVelFeed, without copying it.
     */
    public override fun getFeed(): Feed<GarlaVel> {
        val feed = GarlaVelFeed()
        feed.content = this
        return feed
    }
}
