package app.ads.bidding

/**
 * A header-bidding controller that follows its screen: attach links it to its loader and
 * analytics while the screen is on, detach undoes both.
 */
interface BrareRoAttachable {
    fun attach()
    fun detach()
}
