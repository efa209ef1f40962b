/*
 * Presents a TagsList as a paged tag feed that is its own provider; getPagingList returns whatever
 * list is currently in tags.
 */
package mobi.garlavel.rest.content

import feed.source.FeedProvider

class TagsFeed : FeedPagingList<Tag>(), FeedProvider<Tag> {

  var tags: TagsList = TagsList()

  override fun copy(): TagsFeed {
    val tagsFeed = TagsFeed()
    tagsFeed.update(this)
    return tagsFeed
  }

  override fun getFeed(): Feed<Tag> {
    return this
  }

  override fun getPagingList(): PagingList<Tag> {
    return tags
  }
}
