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
import start.ReadyApp
import start.StartApp

/**
 * The subscription paywall's other entries (the bar's Premium is PaywallOpenTest's): the own profile menu's Premium and
 * a paywall link (`…://subs_page`, routed by the start screen) each open it, told where from, with the store's prices.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PaywallEntriesTest {

    @Test
    fun theProfileMenusPremiumAndAPaywallLinkOpenThePaywallWithTheStoresPrices() {
        val screens = ProfileSettings(ReadyApp.start())
        ReadyApp.signIn()

        assertOpensThePaywall(screens.select(R.id.profilePremium), CommonSource.SETTINGS)
        val intent = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://subs_page")))
        assertOpensThePaywall(Robolectric.buildActivity(MenuActivity::class.java, intent).setup().get(), CommonSource.DEEPLINK)
    }

    private fun assertOpensThePaywall(activity: MenuActivity, source: CommonSource) {
        val texts = PaywallScreens.texts(PaywallScreens.paywallIn(activity))
        val container = activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame)!!
        assertEquals(source, container.requireArguments().getParcelable<CommonSource>("source"))
        assertTrue(texts.toString(), texts.containsAll(listOf("PLUS", "$2.99", "$7.99", "$49.99")))
    }
}
