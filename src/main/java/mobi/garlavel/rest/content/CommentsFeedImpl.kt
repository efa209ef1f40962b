package mobi.garlavel.rest.content

/**
 * The comments of a content item as content/{id}/comments answers them; exhibitCommentsCount is
 * how many the server counts in all (the page holds only some).
 */
class CommentsFeedImpl : FeedPagingList<Comment>() {
    var comments: CommentsList = CommentsList()
    var exhibitCommentsCount: Int = 0

    override fun getPagingList(): PagingList<Comment> = comments

    override fun copy(): CommentsFeedImpl = CommentsFeedImpl().also {
        it.update(this)
        it.exhibitCommentsCount = exhibitCommentsCount
    }
}
