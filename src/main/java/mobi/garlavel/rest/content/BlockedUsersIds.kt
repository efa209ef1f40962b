package mobi.garlavel.rest.content

/**
 * The ids of every user the signed-in user blocked, for hiding their content and comments.
 */
class BlockedUsersIds {
    @JvmField
    var ids: List<String> = emptyList()
}
