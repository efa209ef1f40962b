/*
 * Passes native ad events to a bidding controller, keyed by the bid persistent id read from the
 * ad's data. Only ads flagged as bidding reach the ready and shown calls. Show failures, clicks
 * and render failures mark the bid as ready. A successful show marks the bid as shown. Load
 * failures and dismissals do nothing.
 */
package ads.nativefunpub

import ads.nativead.model.ErrorInfo
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdAdapter
import ads.nativead.model.NativeAdEventsListener
import app.ads.bidding.BiddingController
import com.miteza.base_ad.getBidPersistentId

class BiddingEventsListener(
    private val nativeBrareRoController: BiddingController
) : NativeAdEventsListener {
    override fun onLoadFailed(errorInfo: ErrorInfo) {}
    override fun onShowFailed(eventNative: NativeAdAdapter, adType: MediationSource, tierName: String, errorInfo: ErrorInfo) {
        if (eventNative.isBidding) {
            nativeBrareRoController.onBidReady(eventNative.getAdData().getBidPersistentId())
        }
    }

    /**
     * This is the only event that acts on non-bidding ads: when one is shown, the controller is
     * told that no bid is ready.
     */
    override fun onShown(eventNative: NativeAdAdapter, adType: MediationSource, tierName: String) {
        if (eventNative.isBidding) {
            nativeBrareRoController.onBidShown(eventNative.getAdData().getBidPersistentId())
        } else {
            nativeBrareRoController.onBidNotReady()
        }
    }

    override fun onDismissed() {}
    override fun onClicked(eventNative: NativeAdAdapter, adType: MediationSource, tierName: String) {
        if (eventNative.isBidding) {
            nativeBrareRoController.onBidReady(eventNative.getAdData().getBidPersistentId())
        }
    }

    override fun onRenderFailed(eventNative: NativeAdAdapter, adType: MediationSource, tierName: String, errorInfo: ErrorInfo) {
        if (eventNative.isBidding) {
            nativeBrareRoController.onBidReady(eventNative.getAdData().getBidPersistentId())
        }
    }
}
