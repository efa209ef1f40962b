package menu.controller

/** The menu's fixed parameters the controller needs at click time. */
fun interface MenuParamsProvider {
    /** The id the shuffle feed is opened under; the feed itself is built on each tap. */
    fun getShuffleFeedId(): String
}
