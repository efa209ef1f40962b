package ads.interstitial.bidding

import ads.bidding3.InterstitialBidding
import com.miteza.interstitial.InterstitialEvent

class EventStorage {
    fun updateStorage(
        controller: InterstitialBidding,
        event: InterstitialEvent,
        persistedId: Long,
    ) {
        // Only failure and load events reach the controller; every other event leaves bid state
        // unchanged.
        when (event) {
            is InterstitialEvent.AdFailedToLoad, is InterstitialEvent.AdFailedToShow -> {
                controller.onBidConsumed(persistedId)
            }
            is InterstitialEvent.AdLoaded -> {
                controller.onBidClosed(persistedId)
            }
            else -> {}
        }
    }
}
