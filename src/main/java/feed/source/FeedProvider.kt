package feed.source

import mobi.garlavel.rest.content.Feed

/**
 * Exposes one feed whose items have type D.
 */
interface FeedProvider<D> {
    val feed: Feed<D>
}
