/*
 * Maps interstitial events onto bid lifecycle calls on the bidding controller, keyed by the bid's
 * persisted ID.
 */
package ads.interstitial.bidding

import javax.inject.Inject
import ads.bidding3.InterstitialBidding
import com.miteza.interstitial.AdEvent
import com.miteza.interstitial.InterstitialEvent

class EventStorage @Inject constructor() {
    fun updateStorage(
        controller: InterstitialBidding,
        event: InterstitialEvent,
        persistedId: Long,
    ) {
        // A load or show failure consumes the bid and a successful load closes it; other events
        // leave the controller untouched.
        when (event) {
            is AdEvent.AdFailedToLoad, is AdEvent.AdFailedToShow -> {
                controller.onBidConsumed(persistedId)
            }
            is AdEvent.AdLoaded -> {
                controller.onBidClosed(persistedId)
            }
            else -> {}
        }
    }
}
