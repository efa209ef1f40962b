package feedcache

import mobi.garlavel.rest.content.GarlaVelFeed

/**
 * A feed as it was left: its loaded pages and the item the user was at, so reopening the feed
 * restores both.
 */
class FeedCacheEntry(
    var feed: GarlaVelFeed = GarlaVelFeed(),
    var position: Int = 0,
)
