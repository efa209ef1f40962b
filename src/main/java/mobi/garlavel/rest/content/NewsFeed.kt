/*
 * Presents a NewsList as a paged feed of News; getFeed returns this same object, and getPagingList
 * returns whatever list is currently in news.
 */
package mobi.garlavel.rest.content

import feed.source.FeedProvider

class NewsFeed : FeedPagingList<News>(), FeedProvider<News> {

    var news: NewsList = NewsList()

    override fun copy(): NewsFeed {
        val newsFeed = NewsFeed()
        newsFeed.update(this)
        return newsFeed
    }

    override fun getFeed(): Feed<News> {
        return this
    }

    override fun getPagingList(): PagingList<News> {
        return news
    }

}
