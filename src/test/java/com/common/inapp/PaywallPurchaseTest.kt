/*
 * Checks what happens after a cancelled purchase. The test opens the paywall through
 * PaywallScreens, taps the row with id i and polls the billing core's purchase-flow status. Once
 * the status changes, it checks that the paywall is still resumed with its prices, its blocking
 * view is gone, neither billing nor the session reports premium, and the backend got no purchase
 * request.
 */
package com.common.inapp

import android.view.View
import app.fragment.injection.Injector
import co.telralio.subscriptions.paywall.impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The paywall's subscribe button starts Play Billing's purchase flow; the stand-in's store ends it cancelled, and premium stays off. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PaywallPurchaseTest {

    @Test
    fun aCancelledPurchaseLeavesThePaywallOpenAndPremiumOff() {
        val (activity, paywall) = PaywallScreens.openPaywall()

        PaywallScreens.find(paywall.requireView(), R.id.i)!!.performClick()
        // runUntil keeps polling while the status is null or its state is 4, so the assertion
        // below sees the first other state.
        val status = ReadyApp.runUntil { PaywallScreens.purchaseFlowStatus()?.takeIf { it.state != 4 } }

        assertEquals(1, status.state) // the flow failed: the user cancelled it
        // The texts are read only after a layout pass, because the paywall's list makes its rows
        // during layout.
        PaywallScreens.layOut(activity)
        assertTrue(paywall.isResumed && "$7.99" in PaywallScreens.texts(paywall))
        assertEquals(View.GONE, paywall.requireView().requireViewById<View>(R.id.blockingView).visibility)
        assertFalse(PaywallScreens.billing.isPremiumActive())
        assertFalse(Injector.getAppComponent().authSessionManager.session.isPremium)
        assertTrue(ReadyApp.backend.requests.none { it.path.endsWith("/purchase") })
    }
}
