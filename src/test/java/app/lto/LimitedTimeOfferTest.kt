package app.lto

import android.os.Looper
import android.widget.LinearLayout
import app.fragment.injection.Injector
import auth.AuthSessionStore
import auth3.RegistrationType
import co.briroto.x.R
import co.`milavia`.auth.rest.content.AccessToken
import co.telralio.paywall.ui.limitedtimeoffer.platform.LtoFragment
import com.common.inapp.PaywallScreens
import com.common.main.MenuActivity
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.rest.content.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import co.telralio.subscriptions.paywall.impl.R as PaywallR

/**
 * A start of a user signed in before, for whom the limited-time offer experiment runs: the app asks the backend for her
 * offers, and as it has the one the experiment names, the bar's offer item opens the offer screen; buying from it ends unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = LimitedTimeOfferTest.SignedInApp::class)
class LimitedTimeOfferTest {

    /** The app as lena left it on an earlier start: her session (one the stand-in issued) kept as the app keeps it. */
    open class SignedInApp : StartApp.DeviceApp() {
        override fun onCreate() {
            AuthSessionStore(this).updateSession(User().apply { id = "u1"; nick = "lena" }, AccessToken("lena-kept-session", "bearer", 3600), RegistrationType.EMAIL.code)
            super.onCreate()
        }
    }

    @Test
    fun theOfferItemOpensTheOfferAndBuyingEndsUnpaid() {
        ReadyApp.start()
        ReadyApp.runUntil { Injector.getAppComponent().limitedTimeOfferManager.isEntryPointEnabled().takeIf { it } }
        assertTrue(ReadyApp.backend.requests.any { it.method == "GET" && it.path == "/v4/offers" })
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        val items = (0 until bar.childCount).map { bar.getChildAt(it).tag }
        assertTrue(items.toString(), MenuItem.LTO in items && MenuItem.PREMIUM !in items)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.LTO }.performClick()
        val offer = ReadyApp.runUntil {
            activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame)?.childFragmentManager?.fragments?.filterIsInstance<LtoFragment>()?.firstOrNull()
        }
        val texts = ReadyApp.runUntil { PaywallScreens.layOut(activity); ReadyApp.texts(offer.requireView()).takeIf { it.any { text -> text.startsWith("$") } } }
        assertTrue(texts.toString(), "Premium at half price" in texts)

        PaywallScreens.find(offer.requireView(), PaywallR.id.tvBtnSubscribe)!!.performClick()
        val status = ReadyApp.runUntil { PaywallScreens.purchaseFlowStatus()?.takeIf { it.state != 4 } }

        assertEquals(1, status.state) // the stand-in's store ended the flow as cancelled
        assertTrue(offer.isResumed)
        assertFalse(PaywallScreens.billing.isPremiumActive())
        assertFalse(Injector.getAppComponent().authSessionManager.session.isPremium)
    }
}
