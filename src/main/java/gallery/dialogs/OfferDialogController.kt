/*
 * Puts the limited-time offer paywall into the dialog chain. It qualifies once the intro has been
 * shown and the offer manager allows a show on start.
 */
package gallery.dialogs

import app.ads.nativead2.BannerAdController
import app.analytics3.PaywallNavigator
import app.lto.LimitedTimeOfferManager
import app.navigation3.AppFlowCoordinator
import co.telralio.subscription.common.CommonSource
import intro.IntroManager
import javax.inject.Inject

class OfferDialogController @Inject constructor(
    private val introManager: IntroManager,
    private val rootNavigationController: AppFlowCoordinator,
    private val limitedTimeOfferManager: LimitedTimeOfferManager,
    private val bannerAdController: BannerAdController,
) : GalleryDialogController {
    override fun onAttach() {
        showOffer()
    }

    fun showOffer() {
        // The value 8 equals Android's View.GONE, so the banner is hidden while the paywall opens.
        bannerAdController.setVisibility(8)
        rootNavigationController.navigateTo(PaywallNavigator.getTalbeDorScreen(CommonSource.SHOW_ON_START))
        // showOffer is also called directly by GalleryDialogsController's offer flow, not only
        // through onAttach, so every show is recorded here.
        limitedTimeOfferManager.markOfferShown()
    }

    override fun shouldShow(): Boolean {
        return introManager.isIntroShown() &&
                limitedTimeOfferManager.shouldShowOnStart()
    }
}
