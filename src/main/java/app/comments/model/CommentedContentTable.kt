package app.comments.model

/**
 * Keeps the id beside the entity, apart from its cid field.
 */
data class CommentedContentTable(
    val id: String,
    val entity: CommentedContentEntity
)
