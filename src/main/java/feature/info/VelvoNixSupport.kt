package feature.info

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import androidx.fragment.app.Fragment
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing4.SubscriptionsCallback
import app.features.FreezableState
import app.store.StoreFactory
import promo2.LtoParams
import promo2.PremiumParams
import resources.ResourceProvider

/**
 * What the features-info dialog (VelvoNixDialogFragment) and the graph built for it read from the
 * velvonix component: the host's VelvoNixDependencies handed on under the names that graph asks
 * for (feature.info.VelvoNixComponent calls each getter by these names).
 */
interface VelvoNixSupport {
    /** Freezes the host's other fragments while the dialog shows. */
    val callbacksProvider: (List<Fragment>) -> FreezableState
    val tracker: PremiumParams
    val resourcesProvider: ResourceProvider
    val storeFactory: StoreFactory
    val coroutinesDispatchersProvider: AdStateProvider
    val billingManagerProvider: BillingManager
    val billingIdsProvider: BillingIdsProvider
    val ltoParamsProvider: LtoParams
    val trialManagerProvider: SubscriptionsCallback
    val analyticsProvider: AnalyticsLogger
}
