/*
 * Signs a user in with the auth screen paused in front, as on a device, then works the own profile
 * through the bar's Profile item. The add-post button must open the studio, Settings must start
 * the settings activity for a result, and Log out must end the session after its dialog is
 * confirmed. openProfile is called again after the studio replaced the profile, so each part acts
 * on a fragment that shows the user.
 */
package mobi.garlavel.profile

import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.fragment.injection.Injector
import co.briroto.x.R
import com.common.main.MenuActivity
import com.common.profile.settings.common.ProfileSettingsActivity
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.studio.container.StudioContainerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A signed-in user's own profile: its toolbar menu's Settings and Log out, and the header's add-post button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class OwnProfileMenuTest {

    @Test
    fun theMenuOpensTheSettingsAndLogsOutAndTheAddButtonOpensTheStudio() {
        val menu = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.start()).setup()
        shadowOf(Looper.getMainLooper()).idle()
        menu.pause() // the auth screen comes in front, as on a device
        ReadyApp.signIn()
        val activity = menu.resume().get()

        // A var because the studio replaces the profile in the frame and a new profile instance is
        // fetched afterwards.
        var profile = openProfile(activity)
        // isShown is true only when the button and all its ancestors are visible, so the click
        // waits until it can be seen.
        ReadyApp.runUntil { profile.view?.findViewById<View>(R.id.profileAddMemeButton)?.takeIf { it.isShown } }.performClick()
        ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? StudioContainerFragment }

        profile = openProfile(activity)
        // Waits until the toolbar menu is inflated with its logout item before selecting items
        // from it.
        val toolbarMenu = ReadyApp.runUntil { profile.getToolbar()?.menu?.takeIf { it.findItem(R.id.profileLogout) != null } }
        toolbarMenu.performIdentifierAction(R.id.profileSettings, 0)
        // Settings is started for a result, so only the for-result queue of started activities
        // holds its intent.
        val settings = ReadyApp.runUntil { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(ProfileSettingsActivity::class.java.name, settings.intent.component?.className)

        ReadyApp.runUntil { (SystemClock.uptimeMillis() > 1000).takeIf { it } } // a device's clock is past the logout's one-second debounce; the looper's starts near zero
        toolbarMenu.performIdentifierAction(R.id.profileLogout, 0)
        val ask = ReadyApp.runUntil { (activity.supportFragmentManager.findFragmentByTag("logout") as? DialogFragment)?.dialog as? AlertDialog }
        val session = Injector.getAppComponent().authSessionManager
        // Checking that the session is still active before confirming shows that the logout is
        // caused by the dialog's positive button.
        assertTrue(session.isLoggedIn())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ReadyApp.runUntil { (!session.isLoggedIn()).takeIf { it } }
    }

    /** The bar's Profile: the own profile once it shows the user. */
    private fun openProfile(activity: MenuActivity): OwnProfileFragment {
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.PROFILE }.performClick()
        val profile = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? OwnProfileFragment }
        // Returns only once the profile shows the signed-in user's nick.
        ReadyApp.runUntil { profile.view?.takeIf { "lena" in ReadyApp.texts(it) } }
        return profile
    }
}
