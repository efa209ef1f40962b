package mobi.garlavel.data.entity_new

/**
 * The stored web app of an "app" post: its address and whether it may scroll inside the feed.
 */
class AppParamsEntity {
    var url: String? = null
    var scrollAllowed: Boolean = false
}
