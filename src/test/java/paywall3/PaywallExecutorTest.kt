/*
 * Builds a PaywallStore with the real PaywallExecutor and PaywallReducer over a
 * PlansOnOfferBilling that offers one plan. The test then sets the billing status flow by hand and
 * checks the store's progress flags and the effects it publishes. The bootstrapper's
 * SubscribeToExternalEvents action starts the executor's subscriptions. So the plan and each
 * status reach the state only once the main looper is idled. Effects are gathered from the store's
 * labels into a list from construction on.
 */
package paywall3

import ads.state.AdStateProvider
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.billing.PlansOnOfferBilling
import app.mvi.store.MviStoreFactory
import app.rx.Observer
import app.store.ActionQueue
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.UserPremiumParams
import kd0.ExperimentSubscription
import kotlinx.coroutines.Dispatchers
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
    /**
     * The primary and fallback states run on Main, so their work runs only when the test idles the
     * main looper.
     */
    private val dispatchers = object : AdStateProvider {
        override val primaryState = Dispatchers.Main
        override val secondaryState = Dispatchers.IO
        override val fallbackState = Dispatchers.Main
    }
    private val plan = ExperimentSubscription("plus-monthly", Tariff.PLUS, Period.MONTH, "premium", "premium_month", "subscription")
    /**
     * The same billing object fills two of PaywallExecutor's parameters; its status is the flow
     * the test sets.
     */
    private val billing = PlansOnOfferBilling(listOf(plan))
    private val status = billing.status
    /**
     * Consent is never accepted and requestConsentDialog returns a flow that emits nothing.
     */
    private val consent = object : PrivacyConsentChecker {
        override fun isAccepted() = false
        override fun requestConsentDialog(reason: String, activity: FragmentActivity) = emptyFlow<Pair<Boolean, String>>()
    }

    /**
     * The executor is made by the factory lambda, so the store creates and owns it; the test holds
     * no reference to it.
     */
    private val store = MviStoreFactory().create(
        initialState = PaywallStore.State(
            CommonSource.MENU, false, false, Period.MONTH, Tariff.PLUS, emptyList(), false,
            LtoParamsModel(false, false, "", "", 1, false, "", "", "", "", ""), null,
        ),
        bootstrapper = ActionQueue(PaywallStore.Bootstrap.SubscribeToExternalEvents),
        executorFactory = {
            PaywallExecutor(dispatchers, billing, billing, emptyFlow(), emptyFlow<UserPremiumParams>(), consent)
        },
        reducer = PaywallReducer,
    )
    private val effects = ArrayList<PaywallStore.Effect>()

    /**
     * Subscribing in init, before any idle, means no effect published during a test is missed.
     */
    init {
        store.subscribeLabels(object : Observer<PaywallStore.Effect> {
            override fun onNext(value: PaywallStore.Effect) { effects.add(value) }
            override fun onComplete() = Unit
        })
    }

    /**
     * Runs everything queued on the main looper, including Main-dispatched coroutines, so each
     * assertion sees the state after all pending work.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun verifyingShowsProgressAndAFailureEndsIt() {
        // The first idle lets the bootstrap subscriptions run and deliver the offered plan.
        idle()
        assertEquals(listOf(plan), store.state.subscriptions)

        // After this status both progress flags are expected to be true.
        status.value = PurchaseFlowStatus(6)
        idle()
        assertTrue(store.state.inProgress)
        assertTrue(store.state.inBlockingProgress)

        // The list equality below also shows that no effect was published for the earlier status,
        // only this one TransactionFailed.
        status.value = PurchaseFlowStatus(8, 402)
        idle()
        assertFalse(store.state.inProgress)
        assertEquals(listOf<PaywallStore.Effect>(PaywallStore.Effect.TransactionFailed), effects)
    }
}
