package gallery.dialogs

import app.fragment.injection.Injector
import app.lto.LimitedTimeOfferTest
import app.prefs.AppPreferences
import co.briroto.x.R
import co.telralio.paywall.ui.container.TalbeDorFragment
import co.telralio.paywall.ui.limitedtimeoffer.platform.LtoFragment
import co.telralio.subscription.common.CommonSource
import com.common.main.MenuActivity
import intro.SwipeIntroManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp

/**
 * The offer on start: in a variant of the limited-time offer experiment that shows it on start, lena's start, her
 * offers in, opens the offer over the featured feed as the feed's dialog chain attaches, and keeps it as shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = OfferOnStartTest.ReturningApp::class)
class OfferOnStartTest {

    /** The app as lena left it on an earlier start: her session kept, the swipe intro seen. */
    class ReturningApp : LimitedTimeOfferTest.SignedInApp() {
        override fun onCreate() {
            getSharedPreferences(packageName.replace('.', '_'), MODE_PRIVATE).edit().putBoolean(SwipeIntroManager.PREF_INTRO_SHOWN, true).commit()
            super.onCreate()
        }
    }

    @Test
    fun herOffersOpenTheOfferOverTheFeaturedFeed() {
        ReadyApp.seed {
            getAsJsonObject("settings").getAsJsonArray("experiments").map { it.asJsonObject }
                .first { it.get("id").asString == "2025_02_14_paid_subs_limited_time_offer_android" }
                .getAsJsonObject("variant").addProperty("is_show_on_start", true)
        }
        ReadyApp.start()
        ReadyApp.runUntil { Injector.getAppComponent().limitedTimeOfferManager.isEntryPointEnabled().takeIf { it } }

        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val paywall = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? TalbeDorFragment }
        assertEquals(CommonSource.SHOW_ON_START, paywall.requireArguments().getParcelable<CommonSource>("source"))
        ReadyApp.runUntil { paywall.childFragmentManager.fragments.filterIsInstance<LtoFragment>().firstOrNull() }
        assertTrue(AppPreferences.getInstance().getBoolean2("was_lto_offer_shown", false)) // not again on the next start
    }
}
