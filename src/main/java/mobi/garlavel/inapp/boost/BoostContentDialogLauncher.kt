/*
 * Opens the boost dialog for one piece of content, priced from the default in-app product, and
 * then records a tracking event.
 */
package mobi.garlavel.inapp.boost

import javax.inject.Inject
import androidx.fragment.app.FragmentManager
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.boost2.BoostPurchaseTracker

class BoostContentDialogLauncher @Inject constructor(
    private val fragmentManager: FragmentManager,
    private val inAppAnalyticsManager: BoostPurchaseTracker,
    private val billingManager: BillingManager
) {

    fun showBoostDialog(contentId: String, billingIdsProvider: BillingIdsProvider) {
        // If billing is not ready or premium is inactive, the method returns silently, so neither
        // the dialog nor the tracking call happens.
        if (!billingManager.isReady() || !billingManager.isPremiumActive()) {
            return
        }

        val inAppInfo = billingManager.getInAppInfo(billingIdsProvider.getDefaultInApp())
        BoostContentBottomSheetDialog.newInstance(contentId, inAppInfo.price, inAppInfo.priceAmount, inAppInfo.currencyCode)
            .show(fragmentManager, "BoostMemeTag")
        // Tracking is reached only on the path where show was requested.
        inAppAnalyticsManager.trackContent(contentId)
    }

}
