/*
 * Converts a cached comments feed to the REST comments feed and back, passing each comment to
 * CommentMapper and the paging block to PagingMapper. Both directions return null for null input.
 */
package app.convert

import app.mapper.CommentMapper
import app.mapper.PagingMapper
import mobi.garlavel.data.cache.entity.CommentsFeedCacheEntity
import mobi.garlavel.rest.content.CommentsFeedImpl
import mobi.garlavel.rest.content.CommentsList

class CommentsFeedMapper : Converter<CommentsFeedCacheEntity, CommentsFeedImpl> {

    private val commentMapper = CommentMapper()
    private val pagingMapper = PagingMapper()

    override fun convert(from: CommentsFeedCacheEntity?): CommentsFeedImpl? {
        from ?: return null
        val feed = CommentsFeedImpl()
        // A missing count in the cache becomes 0 on the REST side, so a round trip turns null into
        // 0.
        feed.exhibitCommentsCount = from.exhibitCommentsCount ?: 0
        feed.comments = CommentsList().apply {
            // Comments that CommentMapper maps to null are dropped, so items can be shorter than
            // the cached list. A null cached list stays null.
            items = from.comments?.mapNotNull { commentMapper.map(it) }
            paging = pagingMapper.toRest(from.paging)
        }
        return feed
    }

    override fun reverse(from: CommentsFeedImpl?): CommentsFeedCacheEntity? {
        from ?: return null
        // Paging goes through PagingMapper.toEntity. Comments are filtered first, then unmapped,
        // and null results are dropped. A null items list leaves the cached comments null.
        return CommentsFeedCacheEntity(
            "", from.exhibitCommentsCount,
            pagingMapper.toEntity(from.paging),
            from.comments
                .items
                // ad placeholders are left out of the cache
                ?.filter {
                    it.cid != "Native_Ad"

                }
                ?.mapNotNull { commentMapper.unmap(it) }
        )
    }
}
