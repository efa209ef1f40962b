package com.common.inapp

import android.content.Intent
import android.net.Uri
import co.briroto.x.R
import co.telralio.subscription.common.CommonSource
import com.common.main.MenuActivity
import com.common.profile.settings.common.ProfileSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowInstrumentation
import start.ReadyApp
import start.StartApp

/**
 * The subscription paywall's other entries from the start (the bar's Premium is PaywallOpenTest's): the own profile
 * menu's Premium opens it, told it comes from the settings, and so does the paywall link, told it comes from a deep
 * link, each with the store's prices.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PaywallEntriesTest {

    @Test
    fun theProfileMenusPremiumAndThePaywallLinkOpenThePaywallWithTheStoresPrices() {
        val screens = ProfileSettings(ReadyApp.start())
        // mark: the stand-in runs the limited-time offer, which the paywall would open on, for lena only
        ReadyApp.signIn("mark@demo.test")
        val activity = screens.select(R.id.profilePremium, "mark")
        assertPaywallFrom(activity, CommonSource.SETTINGS)

        // the link's main screen comes in front of this one
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity)
        val intent = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://subs_page")))
        assertPaywallFrom(Robolectric.buildActivity(MenuActivity::class.java, intent).setup().get(), CommonSource.DEEPLINK)
    }

    /** The main screen [activity] shows the paywall, told it comes from [source], with the store's plus prices. */
    private fun assertPaywallFrom(activity: MenuActivity, source: CommonSource) {
        val texts = PaywallScreens.texts(PaywallScreens.paywallIn(activity))
        val container = activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame)!!
        assertEquals(source, container.requireArguments().getParcelable<CommonSource>("source"))
        assertTrue(texts.toString(), texts.containsAll(listOf("PLUS", "$2.99", "$7.99", "$49.99")))
    }
}
