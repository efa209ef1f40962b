/*
 * Carries paywall actions into the host activity: it routes to paywall screens through the flow
 * router, opens the subscription dialog or the billing purchase flow, and reports paywall open and
 * close to the activity listener.
 */
package paywall.coordinator

import androidx.appcompat.app.AppCompatActivity
import app.analytics3.PaywallActivityListener
import app.analytics3.PaywallNavigator
import app.billing.BillingManager
import app.features.VelvoNixDialogStarter
import app.logging.SoftAssertions
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import app.navigation2.FlowRouter
import privacy2.PrivacyConsentChecker
import promo2.ContentAdsCriterion
import kd0.ExperimentSubscription

class PaywallCoordinator(
    private val activity: AppCompatActivity,
    private val router: FlowRouter,
    private val authManager: PrivacyConsentChecker,
    private val billingManager: BillingManager,
    private val paywallNavigation: PaywallActivityListener,
    private val velvoNixDialogStarter: VelvoNixDialogStarter,
    private val adsDisableManager: ContentAdsCriterion
) {

    fun goBack() {
        activity.onBackPressed()
    }

    /**
     * Shows the dialog in the activity's fragment manager with the source fixed to PAYWALL; tariff
     * and period are passed on unchanged.
     */
    fun startBilling(tariff: Tariff, period: Period, feature: Feature) {
        velvoNixDialogStarter.show(
            activity.getSupportFragmentManager(),
            feature,
            CommonSource.PAYWALL,
            tariff,
            period
        )
    }

    fun openPaywall() {
        paywallNavigation.onActivityCreated(activity)
    }

    /**
     * A non-null contentId is stored as pending before the destroyed callback fires, so it is
     * already set when the listener handles closing.
     */
    fun closePaywall(contentId: String?) {
        contentId?.let {
            adsDisableManager.setPendingContentId(it)
        }
        paywallNavigation.onActivityDestroyed(activity)
    }

    /**
     * Requests consent tagged "paywall" and keeps only emissions whose second value is that same
     * tag, emitting their first value; results for other tags are dropped.
     */
    fun startAuthActivity(): Flow<Boolean?> {
        return authManager.requestConsentDialog(
            "paywall",
            activity
        )
            .filter { pair -> pair.second == "paywall" }
            .map { pair -> pair.first }
    }

    /**
     * A null subscription launches nothing and is only reported as a soft assertion.
     */
    fun startBillingActivity(subscription: ExperimentSubscription?) {
        if (subscription != null) {
            billingManager.launchSubscriptionPurchase(activity, subscription)
        } else {
            reportMissingSubscription()
        }
    }

    private fun reportMissingSubscription() {
        SoftAssertions.fail("Subscription is null when trying to start billing activity")
    }

    fun openMainPaywall() {
        router.navigateTo(PaywallNavigator.getLtoScreen())
    }

    fun openPlusPaywall() {
        router.navigateTo(PaywallNavigator.getPaywall2Screen())
    }

    fun openGoldPaywall() {
        router.navigateTo(PaywallNavigator.getPaywall3Screen())
    }

    fun openPremiumPaywall() {
        router.navigateTo(PaywallNavigator.getPaywall4Screen())
    }

    /**
     * Navigates to the same screen as openPlusPaywall, then opens the purchase dialog for PLUS
     * monthly with the given feature.
     */
    fun openPaywallForFeature(feature: Feature) {
        router.navigateTo(PaywallNavigator.getPaywall2Screen())
        startBilling(Tariff.PLUS, Period.MONTH, feature)
    }
}
