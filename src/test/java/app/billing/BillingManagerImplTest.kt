/*
 * Builds BillingManagerImpl over the store that BillingStoreProvider creates and a
 * GoogleBillingManager. All three dispatchers are Unconfined, so store work runs on the calling
 * thread and runBlocking sees results at once. The manager and the billing store refer to each
 * other, and manager() resolves this with a lateinit local captured by a lambda before it is
 * assigned. The premium status store behind BillingManagerImpl only carries state.
 */
package app.billing

import ads.state.AdStateProvider
import app.billing.google.BillingFeature
import app.billing.google.BillingStoreProvider
import app.mvi.store.MviStoreFactory
import billing.store.PremiumStatusStore
import billing3.GoogleBillingManager
import com.android.billingclient.api.BillingClient
import kd0.ExperimentSubscription
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import mvi.BaseExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The tariffs a paywall lists: the experiment's plans priced from the store's offers; premium off while unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BillingManagerImplTest {

    /**
     * Unconfined runs each coroutine in the thread that starts it, so no assertion has to wait on
     * a background thread.
     */
    private val sameThread = object : AdStateProvider {
        override val primaryState: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val secondaryState: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val fallbackState: CoroutineDispatcher get() = Dispatchers.Unconfined
    }

    /** The premium status store with no verification behind it: it only carries its state. */
    private fun statusStore(): PremiumStatusStore {
        // The executor overrides nothing from BaseExecutor. The store starts with a valid session
        // and no selected purchase item.
        val store = MviStoreFactory().create(
            initialState = PremiumStatusStore.State(isUserSessionValid = true, selectedPurchaseItem = null),
            executorFactory = {
                object : BaseExecutor<PremiumStatusStore.Intent, Unit, PremiumStatusStore.State, Unit, Unit>(
                    Dispatchers.Unconfined
                ) {}
            },
        )
        // Delegating to store lets the anonymous object satisfy PremiumStatusStore with the
        // generic store's members.
        return object : PremiumStatusStore, app.store.StoreHandle<PremiumStatusStore.Intent, PremiumStatusStore.State, Unit> by store {}
    }

    private fun manager(): BillingManagerImpl {
        // The lambda reads store when it is called, not when it is passed. If it were called
        // before the assignment below, Kotlin would throw UninitializedPropertyAccessException.
        lateinit var store: BillingFeature
        val core = GoogleBillingManager { store }
        store = BillingStoreProvider(
            { BillingClient.newBuilder(RuntimeEnvironment.getApplication()) },
            MviStoreFactory(), sameThread, core, listOf("premium"), emptyList(),
        ).createStore()
        val status = statusStore()
        // initialize() runs before the manager is returned, so each test starts from an
        // initialized manager.
        return BillingManagerImpl({ status }, core).apply { initialize() }
    }

    /**
     * Only id, tariff and period vary between plans; the last three arguments are the same for
     * every plan.
     */
    private fun plan(id: String, tariff: Tariff, period: Period) =
        ExperimentSubscription(id, tariff, period, "premium", "premium", "subs")

    @Test
    fun experimentPlansArePricedFromTheStoreOffers() = runBlocking {
        val manager = manager()
        val plans = listOf(
            plan("premium-subscription-plus-yearly-v1", Tariff.PLUS, Period.YEAR),
            plan("premium-subscription-basic-monthly-v1", Tariff.BASIC, Period.MONTH),
            plan("daily", Tariff.BASIC, Period.WEEK),
        )

        // first() takes only the first emission of the flow.
        val listed = manager.getSubscriptionsByExperiment(plans).first()

        // Store order, and a plan the store does not offer is left out.
        assertEquals(listOf("premium-subscription-basic-monthly-v1", "premium-subscription-plus-yearly-v1"), listed.map { it.id })
        // Prices follow the same store order: 4.99 for monthly basic, then 49.99 for yearly plus.
        assertEquals(listOf("$4.99", "$49.99"), listed.map { it.priceInfo?.fullPrice })
        assertEquals(listOf(Tariff.BASIC, Tariff.PLUS), listed.map { it.tariff })
        assertFalse(manager.isPremiumActive())
        assertFalse(manager.getPremiumFlow().first()!!)
    }
}
