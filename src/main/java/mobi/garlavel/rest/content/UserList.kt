package mobi.garlavel.rest.content

/**
 * A page of users in the API's "items"/"paging" shape.
 */
class UserList : PagingList<User>()
