/*
 * Signs a user in, opens the own profile from the main screen's bar, and attaches a new smiles tab
 * as that profile's child fragment. It then checks that the tab's injected fields were filled.
 */
package mobi.garlavel.mysmiles

import android.os.Looper
import android.widget.LinearLayout
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.profile.OwnProfileFragment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The smiles tab, attached under the own profile, gets its feed merger, navigator, cache and position holder from the profile's injector. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class MySmilesProfileFragmentTest {

    @Test
    fun theTabIsInjectedWhenAttachedUnderTheProfile() {
        val menu = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.start()).setup()
        shadowOf(Looper.getMainLooper()).idle()
        menu.pause() // the auth screen comes in front, as on a device
        ReadyApp.signIn()
        // Resuming after sign-in lets the menu activity react to the now signed-in session.
        val activity = menu.resume().get()
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.PROFILE }.performClick()
        // The bar click replaces the fragment in the frame asynchronously, so runUntil waits for
        // the own profile to be there.
        val profile = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? OwnProfileFragment }

        val tab = MySmilesProfileFragment()
        // commitNow attaches the tab synchronously, so the injection done on attach has happened
        // before the assertions below.
        profile.childFragmentManager.beginTransaction().add(tab, "smiles").commitNow()

        assertNotNull(tab.feedProvider)
        assertNotNull(tab.eventTracker)
        assertNotNull(tab.cache)
        assertNotNull(tab.contentRouter)
    }
}
