package com.common.inapp

import app.fragment.injection.Injector
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A subscription the store lists is sent to the backend for verification; the backend stand-in refuses it as unpaid and premium stays off. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PurchaseVerificationTest {

    @After
    fun tearDown() = BillingStandIn.reset()

    @Test
    fun aListedPurchaseTheBackendRefusesLeavesPremiumOff() {
        BillingStandIn.setPurchases(
            BillingClient.ProductType.SUBS,
            listOf(Purchase("""{"orderId":"GPA.1","productId":"premium","purchaseToken":"t1","purchaseState":0,"acknowledged":false}""", ""))
        )
        PaywallScreens.openPaywall()

        val verification = ReadyApp.runUntil { ReadyApp.backend.requests.firstOrNull { it.method == "POST" && it.path.endsWith("/purchase") } }
        val status = ReadyApp.runUntil { PaywallScreens.purchaseFlowStatus()?.takeIf { it.state != 6 } }

        assertEquals("POST", verification.method)
        assertEquals(8, status.state) // verification failed
        assertEquals(402, status.code)
        assertFalse(PaywallScreens.billing.isPremiumActive())
        assertFalse(Injector.getAppComponent().authSessionManager.session.isPremium)
    }
}
