package galvabex

import androidx.appcompat.app.AppCompatActivity
import app.billing.BillingManager
import app.navigation2.FlowRouter
import app.telmevia.providers.FragmentBuilder
import co.telralio.upgrade.ui.upgrade.platform.UpgradeFragment
import upgrade.UpgradeRouter

/** The upgrade container's bindings: its one screen, and the router over the container's stack. */
object UpgradeModule {

    fun provideBindings(upgradeApi: UpgradeApi): FragmentBuilder<*> = UpgradeFragment.createFragmentBuilder(upgradeApi)

    fun provideRouter(activity: AppCompatActivity, router: FlowRouter, billingManager: BillingManager): UpgradeRouter =
        UpgradeRouter(activity, router, billingManager)
}
