package com.common.inapp

import android.content.Intent
import android.net.Uri
import co.briroto.x.R
import co.telralio.subscription.common.CommonSource
import com.common.main.MenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A paywall link (`…://subs_page`), routed by the start screen, opens the subscription paywall with the store's prices. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PaywallLinkTest {

    @Test
    fun aPaywallLinkOpensThePaywallWithTheStoresPrices() {
        ReadyApp.start()
        val intent = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://subs_page")))
        val activity = Robolectric.buildActivity(MenuActivity::class.java, intent).setup().get()

        val paywall = PaywallScreens.paywallIn(activity)
        val container = activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame)!!
        assertEquals(CommonSource.DEEPLINK, container.requireArguments().getParcelable<CommonSource>("source"))
        val texts = PaywallScreens.texts(paywall)
        assertTrue(texts.toString(), texts.containsAll(listOf("PLUS", "$2.99", "$7.99", "$49.99")))
    }
}
