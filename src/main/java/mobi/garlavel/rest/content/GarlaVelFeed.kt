package mobi.garlavel.rest.content

import feed.source.FeedProvider

class GarlaVelFeed : FeedPagingList<GarlaVel>(), FeedProvider<GarlaVel> {
    var content: GarlaVelList = GarlaVelList()

    /**
     * copy() keeps the GarlaVelFeed type and fills it through update(this).
     */
    override fun copy(): GarlaVelFeed = GarlaVelFeed().also { it.update(this) }
    override fun getFeed(): Feed<GarlaVel> = this
    override fun getPagingList(): PagingList<GarlaVel> = content
}
