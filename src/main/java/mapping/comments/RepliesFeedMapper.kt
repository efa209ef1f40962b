/*
 * Converts a REST replies feed to a stored RepliesFeedEntity and back through the Converter
 * interface. Comments go through CommentMapper and paging through PagingMapper. Null input yields
 * null in both directions.
 */
package mapping.comments

import app.comments.model.RepliesFeedEntity
import app.convert.Converter
import app.mapper.CommentMapper
import app.mapper.PagingMapper
import mobi.garlavel.rest.content.CommentsList
import mobi.garlavel.rest.content.RepliesFeed

class RepliesFeedMapper : Converter<RepliesFeed, RepliesFeedEntity> {

    private val commentMapper = CommentMapper()
    private val pagingMapper = PagingMapper()

    override fun convert(from: RepliesFeed?): RepliesFeedEntity? {
        if (from == null) {
            return null
        }
        // Native ad placeholders are not stored
        val comments = from.replies.items
            .filter { it.cid != "Native_Ad" }
            .mapNotNull { commentMapper.toEntity(it) }
        // The feed carries no owner id, so the entity gets a blank one.
        return RepliesFeedEntity("", from.exhibitCommentsCount, pagingMapper.toEntity(from.paging), comments)
    }

    override fun reverse(from: RepliesFeedEntity?): RepliesFeed? {
        if (from == null) {
            return null
        }
        val feed = RepliesFeed()
        // A missing count becomes 0, so a round trip turns an unknown count into zero.
        feed.exhibitCommentsCount = from.exhibitCommentsCount ?: 0
        val list = CommentsList()
        list.paging = pagingMapper.toRest(from.paging)
        // Replies the comment mapper cannot convert are left out.
        list.items = from.replies.mapNotNull { commentMapper.toRest(it) }
        feed.replies = list
        return feed
    }
}
