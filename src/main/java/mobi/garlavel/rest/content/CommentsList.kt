package mobi.garlavel.rest.content

/**
 * A page of comments or replies in the API's "items"/"paging" shape.
 */
class CommentsList : PagingList<Comment>()
