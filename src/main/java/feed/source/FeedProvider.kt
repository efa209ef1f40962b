/*
 * A generic source that returns a Feed of D when asked.
 */
package feed.source

import mobi.garlavel.rest.content.Feed

interface FeedProvider<D> {
    fun getFeed(): Feed<D>
}
