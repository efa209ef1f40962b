package mobi.garlavel.rest.content

/**
 * A page of the activity feed in the API's "items"/"paging" shape.
 */
class NewsList : PagingList<News>()
