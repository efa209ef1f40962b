package com.common.inapp

import android.os.Looper
import app.fragment.injection.Injector
import co.briroto.x.R
import co.telralio.synonix.ui.container.SynoNixContainerFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import com.common.main.MenuActivity
import mobi.garlavel.menu.MenuItem
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A subscription the test puts in the Play Billing stand-in: the paywall has it verified by the backend, the account
 * then holds premium, and the main screen's bar offers the user's premium, which opens its screen, in place of Premium.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PremiumPurchaseTest {

    @After
    fun tearDown() = BillingStandIn.reset()

    @Test
    fun aStorePurchaseTheBackendVerifiesUnlocksPremium() {
        BillingStandIn.setPurchases(
            BillingClient.ProductType.SUBS,
            listOf(Purchase("""{"orderId":"GPA.2","productId":"premium","purchaseToken":"t2","purchaseState":0,"acknowledged":false}""", ""))
        )
        PaywallScreens.tapPremium()
        val session = Injector.getAppComponent().authSessionManager.session
        ReadyApp.runUntil { session.isPremiumSubscriber.takeIf { it } }

        assertTrue(ReadyApp.backend.requests.any { it.method == "POST" && it.path.endsWith("/purchase") })
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(PaywallScreens.barItem(activity, MenuItem.MY_PREMIUM))
        assertNull(PaywallScreens.barItem(activity, MenuItem.PREMIUM))
        // The user's premium screen opens from it
        PaywallScreens.barItem(activity, MenuItem.MY_PREMIUM)!!.performClick()
        ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? SynoNixContainerFragment }
    }
}
