package mobi.garlavel.rest.content

/**
 * A page of the user's own comments in the API's "items"/"paging" shape.
 */
class MyCommentsList : PagingList<MyCommented.CommentedContent>()
