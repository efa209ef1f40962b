package app.feed.model

import mobi.garlavel.data.entity_new.Paging2

data class CommentedPagingEntity(
    val id: String,
    val pagingEntity: Paging2,
    val itemsIds: MutableList<String>
) {
    /**
     * Data-class equality includes the mutable itemsIds list, so mutating it changes equals and
     * hashCode.
     */
    override fun toString(): String {
        return "MyCommentedEntity(id=$id, pagingEntity=$pagingEntity, itemsIds=$itemsIds)"
    }
}
