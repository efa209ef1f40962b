/*
 * Converts between a stored pair and the REST MyCommented model in both directions. The stored
 * pair is a paging entity plus its comment content rows. The paging block goes through
 * PagingMapper and each item through CommentedContentMapper. Null input gives null either way.
 */
package mapping.comments

import javax.inject.Inject
import app.comments.model.CommentedContentTable
import app.feed.model.CommentedPagingEntity
import app.mapper.PagingMapper
import comments.mapper.CommentedContentMapper
import mobi.garlavel.rest.content.MyCommented
import mobi.garlavel.rest.content.MyCommentsList

class CommentsMapper @Inject constructor() {

    private val pagingMapper = PagingMapper()
    private val contentMapper = CommentedContentMapper()

    fun toMyCommented(from: Pair<CommentedPagingEntity, List<CommentedContentTable>>?): MyCommented? {
        if (from == null) {
            return null
        }
        val list = MyCommentsList()
        list.paging = pagingMapper.toRest(from.first.pagingEntity)
        // Items the content mapper returns null for are dropped, so the REST list can be shorter
        // than the stored rows.
        list.items = from.second.mapNotNull { contentMapper.toRest(it) }
        val commented = MyCommented()
        commented.setComments(list)
        return commented
    }

    fun toPair(
        id: String,
        from: MyCommented?,
    ): Pair<CommentedPagingEntity, List<CommentedContentTable>>? {
        if (from == null) {
            return null
        }
        val items = from.list.mapNotNull { contentMapper.toEntity(it) }
        // Throws if the paging mapper returns null, so a result is never built without paging.
        val paging = pagingMapper.toEntity(from.paging)!!
        // Ids are taken from the mapped items in order, so the entity's id list always matches the
        // returned rows.
        val entity = CommentedPagingEntity(id, paging, items.mapTo(ArrayList()) { it.id })
        return Pair(entity, items)
    }
}
