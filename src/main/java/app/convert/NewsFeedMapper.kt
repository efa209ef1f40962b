/*
 * Converts a news feed between its REST form and a cached pair: a feed row plus one NewsTable per
 * news item. The injected NewsMapper handles items and PagingMapper handles paging.
 */
package app.convert

import app.feed.model.NewsFeedEntity
import app.mapper.PagingMapper
import mobi.garlavel.rest.content.NewsFeed
import mobi.garlavel.rest.content.NewsList
import app.comments.model.NewsTable

class NewsFeedMapper(newsEntityMapper: NewsMapper) {

    private val newsMapper = newsEntityMapper
    private val pagingMapper = PagingMapper()

    fun toNewsFeed(from: Pair<NewsFeedEntity, List<NewsTable>>?): NewsFeed? {
        from ?: return null
        return NewsFeed().apply {
            this.news = NewsList().apply {
                // Items follow the order of the table list. The feed row's newsList ids are not
                // read here.
                items = from.second.map { newsMapper.convert(it.entity) }
                paging = pagingMapper.toRest(from.first.pagingEntity)
            }
        }
    }

    fun toFeedEntity(id: String, from: NewsFeed?): Pair<NewsFeedEntity, List<NewsTable>>? {
        from ?: return null
        val paging = pagingMapper.toEntity(from.news.paging)
        val items = from.news.items
        val entities = items.mapNotNull(newsMapper::reverse)
        val tables =
            entities.mapTo(ArrayList()) { NewsTable(entity = it) }
        // The feed row stores each table's id in item order, read right after the NewsTable is
        // built. News that reverse maps to null appears in neither list.
        val feed = NewsFeedEntity(
            id = id,
            pagingEntity = paging,
            newsList = tables.map { it.id }
        )
        return feed to tables
    }
}
