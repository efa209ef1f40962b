package app.navigation4

interface CommentReplyNavigator {

    fun openCommentsFeed()
    /**
     * Only targetContentId is required; contentId and commentId may be null.
     */
    fun openCommentReply(contentId: String?, targetContentId: String, commentId: String?)

}
