/*
 * Exercises GoogleBillingManager with the store that BillingStoreProvider builds over
 * BillingClient, passing the product ids premium and boost in separate lists. billing() links
 * manager and store through a lateinit local, and every dispatcher is Unconfined so each step
 * finishes before the next assertion. BillingStandIn holds the purchases a test sets up and is
 * reset after every test.
 */
package app.billing.google

import android.app.Activity
import ads.state.AdStateProvider
import app.mvi.store.MviStoreFactory
import billing3.GoogleBillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The billing store against the Play Billing stand-in: products listed, purchases unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BillingStoreProviderTest {

    private val sameThread = object : AdStateProvider {
        override val primaryState: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val secondaryState: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val fallbackState: CoroutineDispatcher get() = Dispatchers.Unconfined
    }

    private fun billing(): GoogleBillingManager {
        lateinit var store: BillingFeature
        val manager = GoogleBillingManager { store }
        store = BillingStoreProvider(
            { BillingClient.newBuilder(RuntimeEnvironment.getApplication()) },
            MviStoreFactory(),
            sameThread,
            manager,
            listOf("premium"),
            listOf("boost"),
        ).createStore()
        return manager
    }

    @After
    fun tearDown() = BillingStandIn.reset()

    @Test
    fun productsAreListedAndABuyEndsUnpaid() = runBlocking {
        val manager = billing()
        val errors = mutableListOf<String>()
        // UNDISPATCHED with Unconfined starts collecting immediately on this thread, so an error
        // emitted during the purchase call is not missed.
        val collecting = launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            manager.getErrorMessageFlow().collect { errors += it }
        }

        assertTrue(manager.isReady())
        // The products come back as boost then premium, not in the order the two lists were
        // passed.
        assertEquals(listOf("boost", "premium"), manager.getProductList().map { it.productId })
        assertTrue("premium-subscription-plus-monthly-v1" in manager.getOffers("premium").map { it.basePlanId })
        assertTrue(manager.purchases.isEmpty())
        assertFalse(manager.isPremiumActive())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The flow ends as user_canceled, so the error flow receives exactly that one message and
        // nothing is bought.
        manager.launchPurchaseFlow(false, true, activity, "premium", "premium-subscription-plus-monthly-v1", null)

        assertEquals(listOf("user_canceled"), errors)
        assertFalse(manager.isPremiumActive())
        assertFalse(manager.isProductPurchasedFlow("premium").first())
        // runBlocking waits for its children, so the collector must be cancelled or the test would
        // never return.
        collecting.cancel()
    }

    @Test
    fun onlyAPurchaseATestSetsIsReported() = runBlocking {
        // Set before billing() builds the store, so the purchase is already there when the store
        // first looks.
        BillingStandIn.setPurchases(
            BillingClient.ProductType.SUBS,
            listOf(Purchase("""{"orderId":"GPA.1","productId":"premium","purchaseToken":"t1","purchaseState":0}""", ""))
        )
        val manager = billing()

        assertEquals(listOf("premium"), manager.purchases.map { it.productId })
        assertTrue(manager.isProductPurchasedFlow("premium").first())
        // A listed purchase alone does not finish a purchase flow: premium waits for verification.
        assertFalse(manager.isPremiumActive())
    }
}
