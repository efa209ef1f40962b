package mobi.garlavel.rest.content

/**
 * The answer to a posted or edited comment: its id and the comment as the server stored it.
 */
class CommentResponse {
    var id: String? = null
    var comment: Comment? = null
}
