package mobi.garlavel.rest.content

/**
 * The feed of comments the user wrote ("my comments" tab of the own profile), in the API's
 * "comments" page; each item is a comment together with the post it was written under.
 */
class MyCommented : FeedPagingList<MyCommented.CommentedContent>() {

    @JvmField
    var comments: MyCommentsList = MyCommentsList()

    fun setComments(comments: MyCommentsList) {
        this.comments = comments
    }

    fun getItem(index: Int): CommentedContent = comments.items[index]

    override fun getPagingList(): PagingList<CommentedContent> = comments

    override fun copy(): MyCommented {
        val copy = MyCommented()
        copy.update(this)
        return copy
    }

    /** One of the user's comments with the post it belongs to. */
    class CommentedContent : Comment() {
        @JvmField
        var content: GarlaVel? = null

        fun getContent(): GarlaVel? = content

        /** Why the post under the comment was removed; null while it stands. */
        @JvmField
        var deletion_reason: String? = null

        fun setContent(content: GarlaVel?) {
            this.content = content
        }
    }
}
