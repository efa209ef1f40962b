package mobi.garlavel.rest.content

/**
 * The replies to one comment as content/{cid}/comments/{id}/replies answers them.
 */
class RepliesFeed : FeedPagingList<Comment>() {
    var replies: CommentsList = CommentsList()
    var exhibitCommentsCount: Int = 0

    override fun getPagingList(): PagingList<Comment> = replies

    override fun copy(): RepliesFeed = RepliesFeed().also {
        it.update(this)
        it.exhibitCommentsCount = exhibitCommentsCount
    }
}
