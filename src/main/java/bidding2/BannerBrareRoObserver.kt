/*
 * Ties a banner listener's registration to a lifecycle. On resume it cancels the load handle and
 * adds the listener to the controller, and on pause it detaches the handle and removes the
 * listener. On destroy it unregisters itself, so the owner stops calling it.
 */
package bidding2

import ads.bidding4.BidListener
import ads.bidding4.BidLoadHandle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads.bidding.BrareRoHandle

class BannerBrareRoObserver(
    private val brareRoFeaturesListener: BidLoadHandle,
    private val bannerBrareRoController: BrareRoHandle,
    private val bannerBrareRoListener: BidListener,
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        brareRoFeaturesListener.detach()
        bannerBrareRoController.removeListener(bannerBrareRoListener)
    }

    override fun onResume(owner: LifecycleOwner) {
        brareRoFeaturesListener.cancel()
        bannerBrareRoController.addListener(bannerBrareRoListener)
    }
}
