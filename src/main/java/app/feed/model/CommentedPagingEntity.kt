package app.feed.model

import mobi.garlavel.rest.content.Paging

data class CommentedPagingEntity(
    val id: String,
    val pagingEntity: Paging,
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
