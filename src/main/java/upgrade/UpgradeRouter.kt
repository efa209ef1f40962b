package upgrade

import androidx.appcompat.app.AppCompatActivity
import app.billing.BillingManager
import app.navigation2.FlowRouter
import app.upgrade.UpgradeScreens
import kd0.ExperimentSubscription

/**
 * Moves through the upgrade flow inside its container: the plan screen first, the store's
 * purchase sheet for the plan picked there, and back out. One per container
 * (galvabex.UpgradeComponent), shared by the container and the plan screen's controller.
 */
class UpgradeRouter(
    private val activity: AppCompatActivity,
    private val router: FlowRouter,
    private val billingManager: BillingManager,
) {

    fun openUpgrade() {
        router.navigateTo(UpgradeScreens.upgradeScreen())
    }

    fun openChangePlan(subscription: ExperimentSubscription) {
        billingManager.launchSubscriptionPurchase(activity, subscription)
    }

    fun goBack() {
        activity.onBackPressed()
    }
}
