package paywall3

import ads.state.AdStateProvider
import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing2.Purchase2
import app.mvi.store.MviStoreFactory
import app.rx.Observer
import app.store.ActionQueue
import billing.experiment.ExperimentInApp
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.UserPremiumParams
import kd0.ExperimentSubscription
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import mobi.garlavel.billing.PurchaseFlowStatus
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import privacy2.PrivacyConsentChecker
import promo2.LtoParamsModel

/** The paywall's purchase flow as billing reports it: a purchase in verification shows progress, one that fails while shown ends as TransactionFailed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PaywallExecutorTest {
    private val dispatchers = object : AdStateProvider {
        override val primaryState = Dispatchers.Main
        override val secondaryState = Dispatchers.IO
        override val fallbackState = Dispatchers.Main
    }
    private val plan = ExperimentSubscription("plus-monthly", Tariff.PLUS, Period.MONTH, "premium", "premium_month", "subscription")
    private val status = MutableStateFlow<PurchaseFlowStatus?>(null)

    /** Billing as the stand-in answers it: the plan on offer, nothing bought; only [status] moves. */
    private val billing = object : BillingManager {
        override fun initialize() = Unit
        override fun getPurchasedProductsFlow() = MutableStateFlow(emptyList<Purchase2>())
        override fun isReady() = true
        override fun launchSubscriptionPurchase(activity: Activity, subscription: ExperimentSubscription) = Unit
        override fun launchInAppPurchase(activity: Activity, inApp: ExperimentInApp, content: String) = Unit
        override fun launchPurchase(activity: Activity, productId: String, contentId: String) = Unit
        override fun getSubscriptionsByExperiment(expExperimentSubscriptions: List<ExperimentSubscription>) = MutableStateFlow(listOf(plan))
        override fun getInAppsByExperiment(experimentInApps: List<ExperimentInApp>) = emptyFlow<List<ExperimentInApp>>()
        override fun getInAppInfo(experimentInApp: ExperimentInApp) = error("not asked")
        override fun getPremiumFlow() = MutableStateFlow<Boolean?>(false)
        override fun getPurchaseFlowStatusFlow() = status
        override fun isPremiumActive() = false
        override fun resetPurchaseStatus() { status.value = null }
    }
    private val ids = object : BillingIdsProvider {
        override fun getDefaultInApp() = error("not asked")
        override fun getExperimentInApps() = emptyList<ExperimentInApp>()
        override fun getExperimentSubscriptions() = listOf(plan)
        override fun getInApps() = emptyList<ExperimentInApp>()
        override fun getSubscriptions() = listOf(plan)
    }
    private val consent = object : PrivacyConsentChecker {
        override fun isAccepted() = false
        override fun requestConsentDialog(reason: String, activity: FragmentActivity) = emptyFlow<Pair<Boolean, String>>()
    }

    private val store = MviStoreFactory().create(
        initialState = PaywallStore.State(
            CommonSource.MENU, false, false, Period.MONTH, Tariff.PLUS, emptyList(), false,
            LtoParamsModel(false, false, "", "", 1, false, "", "", "", "", ""), null,
        ),
        bootstrapper = ActionQueue(PaywallStore.Bootstrap.SubscribeToExternalEvents),
        executorFactory = {
            PaywallExecutor(dispatchers, billing, ids, emptyFlow(), emptyFlow<UserPremiumParams>(), consent)
        },
        reducer = PaywallReducer,
    )
    private val effects = ArrayList<PaywallStore.Effect>()

    init {
        store.subscribeLabels(object : Observer<PaywallStore.Effect> {
            override fun onNext(value: PaywallStore.Effect) { effects.add(value) }
            override fun onComplete() = Unit
        })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun verifyingShowsProgressAndAFailureEndsIt() {
        idle()
        assertEquals(listOf(plan), store.state.subscriptions)

        status.value = PurchaseFlowStatus(6)
        idle()
        assertTrue(store.state.inProgress)
        assertTrue(store.state.inBlockingProgress)

        status.value = PurchaseFlowStatus(8, 402)
        idle()
        assertFalse(store.state.inProgress)
        assertEquals(listOf<PaywallStore.Effect>(PaywallStore.Effect.TransactionFailed), effects)
    }
}
