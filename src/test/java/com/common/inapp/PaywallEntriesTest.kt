package com.common.inapp

import co.briroto.x.R
import co.telralio.subscription.common.CommonSource
import com.common.profile.settings.common.ProfileSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The subscription paywall's other entry from the start (the bar's Premium is PaywallOpenTest's): the own profile
 * menu's Premium opens it, told it comes from the settings, with the store's prices.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PaywallEntriesTest {

    @Test
    fun theProfileMenusPremiumOpensThePaywallWithTheStoresPrices() {
        val screens = ProfileSettings(ReadyApp.start())
        // mark: the stand-in runs the limited-time offer, which the paywall would open on, for lena only
        ReadyApp.signIn("mark@demo.test")
        val activity = screens.select(R.id.profilePremium, "mark")

        val texts = PaywallScreens.texts(PaywallScreens.paywallIn(activity))
        val container = activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame)!!
        assertEquals(CommonSource.SETTINGS, container.requireArguments().getParcelable<CommonSource>("source"))
        assertTrue(texts.toString(), texts.containsAll(listOf("PLUS", "$2.99", "$7.99", "$49.99")))
    }
}
