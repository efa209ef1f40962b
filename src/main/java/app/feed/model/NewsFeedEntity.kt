package app.feed.model

import mobi.garlavel.rest.content.Paging

data class NewsFeedEntity(
    val id: String,
    val pagingEntity: Paging?,
    val itemsIds: MutableList<Long>
) {
    /**
     * pagingEntity may be null and then prints as "null".
     */
    override fun toString(): String {
        return "NewsFeedEntity(id=$id, pagingEntity=$pagingEntity, itemsIds=$itemsIds)"
    }
}
