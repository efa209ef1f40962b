package app.gif

/**
 * The two insets a view group's callback gets on each dispatch: the top system inset and how far
 * the keyboard reaches above the navigation bar.
 */
data class CommentsViewHolder(
    val bottomInset: Int,
    val imeInset: Int,
)
