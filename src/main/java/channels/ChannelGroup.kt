package channels

/**
 * The two channel lists of the new main menu: trending (popular) channels and the ones the user
 * opened recently. Menu rows and click events carry it so a tap is looked up in the right list.
 */
enum class ChannelGroup {
    POPULAR,
    RECENT,
}
