package app.comments.listeners

/**
 * All three ids are Strings, so argument order matters: contentId, targetContentId, then
 * commentId.
 */
interface ReplyListener {

    /**
     * Call when user has been clicked comment for reply.
     *
     * @param contentId        ID of content to which comment to be added
     * @param targetContentId  ID of the target content
     * @param commentId        ID of comment to be replied to
     */
    fun onReply(contentId: String, targetContentId: String, commentId: String)
}
