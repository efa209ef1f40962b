/*
 * Each test builds the upgrade store with a fake billing object and three mutable flows, which
 * stand for the purchase status, the user's premium params and the account-updated signal. The
 * test changes a flow and then runs the main looper, so the executor and reducer can react before
 * the test reads the store's state or the labels it collected. A test builds the store and idles
 * once before it touches any flow. This lets the bootstrapped subscription to external events run
 * first.
 */
package app.upgrade3

import android.os.Looper
import app.billing.PlansOnOfferBilling
import app.mvi.store.MviStoreFactory
import app.rx.Observer
import app.store.ActionQueue
import co.telralio.subscription.common.UserPremiumParams
import coroutines.CoroutinesDispatchersProvider
import kd0.ExperimentSubscription
import kotlinx.coroutines.flow.MutableStateFlow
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

/** The upgrade screen's store: the plans on offer (with the trial offer's where one is set), the user's plan preselected, and the purchase flow as billing reports it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UpgradeStoreTest {
    /**
     * The three plans the fake billing offers. plusMonthTrial shares plusMonth's tariff and period
     * and differs only by offerId "trial-7d", so a store given that trial offer id swaps it in for
     * plusMonth.
     */
    private val plusMonth = ExperimentSubscription("plus-month", Tariff.PLUS, Period.MONTH, "plus_month", "plus", "subscription")
    private val plusMonthTrial = plusMonth.copy(offerId = "trial-7d")
    private val basicYear = ExperimentSubscription("basic-year", Tariff.BASIC, Period.YEAR, "basic_year", "basic", "subscription")
    /**
     * The executor watches these two flows; tests set their values to push account and premium
     * changes into the store.
     */
    private val accountUpdated = MutableStateFlow(false)
    private val premium = MutableStateFlow(UserPremiumParams(false, null, null, null, null, emptyList(), 0, null, null))

    /**
     * The same fake is passed to the executor twice, and its status flow is what the tests set to
     * step the purchase flow.
     */
    private val billing = PlansOnOfferBilling(listOf(plusMonth, plusMonthTrial, basicYear))
    private val status = billing.status
    /**
     * Labels in the order the store emitted them, filled by the observer that store() subscribes.
     */
    private val labels = ArrayList<UpgradeStore.Label>()

    /**
     * trialOfferId goes into the last field of the initial state. The bootstrapper queues
     * SubscribeToExternalEvents, so the executor starts watching billing, premium and
     * accountUpdated when the store starts.
     */
    private fun store(trialOfferId: String? = null) = MviStoreFactory().create(
        initialState = UpgradeStore.State(false, null, null, null, null, emptyList(), null, null, trialOfferId),
        bootstrapper = ActionQueue(UpgradeStore.Action.SubscribeToExternalEvents),
        executorFactory = { UpgradeExecutor(CoroutinesDispatchersProvider(), billing, billing, premium, accountUpdated) },
        reducer = UpgradeReducer,
    ).also {
        it.subscribeLabels(object : Observer<UpgradeStore.Label> {
            override fun onNext(value: UpgradeStore.Label) { labels.add(value) }
            override fun onComplete() = Unit
        })
    }

    /**
     * Runs all queued main-looper work so flow updates reach the executor and the reducer before
     * the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aVerifiedPurchaseEndsTheProgressAndSucceedsOnceTheAccountIsUpdated() {
        val store = store()
        idle()

        // Status 4 puts the store in progress. Status 0 then ends the progress and emits
        // TransactionCompleted, but PurchaseSuccess waits for accountUpdated.
        status.value = PurchaseFlowStatus(4)
        idle()
        assertTrue(store.state.inProgress)

        status.value = PurchaseFlowStatus(0)
        idle()
        assertFalse(store.state.inProgress)
        assertEquals(listOf<UpgradeStore.Label>(UpgradeStore.Label.TransactionCompleted), labels)

        // Only after the account flow turns true is PurchaseSuccess appended, giving the two
        // labels in this order.
        accountUpdated.value = true
        idle()
        assertEquals(listOf(UpgradeStore.Label.TransactionCompleted, UpgradeStore.Label.PurchaseSuccess), labels)
    }

    @Test
    fun aRejectionFailsTheTransactionOnlyWhileOneIsInProgress() {
        store()
        idle()

        // The same status, 8 with 402, gives no label while nothing is in progress. After status 6
        // it gives exactly one TransactionFailed.
        status.value = PurchaseFlowStatus(8, 402)
        idle()
        assertEquals(emptyList<UpgradeStore.Label>(), labels)

        status.value = PurchaseFlowStatus(6)
        idle()
        status.value = PurchaseFlowStatus(8, 402)
        idle()
        assertEquals(listOf<UpgradeStore.Label>(UpgradeStore.Label.TransactionFailed), labels)
    }

    @Test
    fun theTrialOfferReplacesItsPlanAndTheUsersPlanIsPreselected() {
        val plain = store()
        val trial = store(trialOfferId = "trial-7d")
        // The user's plan is PLUS MONTH, expiring 2027-01-01. It is set before idling, so both
        // stores see it on their first pass.
        premium.value = UserPremiumParams(true, Tariff.PLUS, Period.MONTH, null, null, emptyList(), 0, "2027-01-01", null)
        idle()

        // The plain store lists plusMonth. The trial store puts plusMonthTrial in the same
        // position, and basicYear stays in both. The preselection matches the user's PLUS MONTH,
        // so the trial store finds plusMonthTrial.
        assertEquals(listOf(plusMonth, basicYear), plain.state.subscriptions)
        assertEquals(listOf(plusMonthTrial, basicYear), trial.state.subscriptions)
        assertEquals(plusMonthTrial, trial.state.findSubscription())

        // A selection changes only which plan is found. The active tariff and the expiry date
        // still come from the premium params.
        trial.accept(UpgradeStore.Intent2.SelectTariffPeriod(Tariff.BASIC, Period.YEAR))
        idle()
        assertEquals(basicYear, trial.state.findSubscription())
        assertEquals(Tariff.PLUS to "2027-01-01", trial.state.activeTariff to trial.state.premiumExpiringDate)
    }
}
