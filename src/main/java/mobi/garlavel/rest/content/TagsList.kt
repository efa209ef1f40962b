/*
 * A paged tag list whose getFeed wraps this list in a new TagsFeed on each call.
 */
package mobi.garlavel.rest.content

import feed.source.FeedProvider

class TagsList : PagingList<Tag>(), FeedProvider<Tag> {

  override fun getFeed(): Feed<Tag> {
    val feed = TagsFeed()
    feed.tags = this
    return feed
  }
}
