package mobi.garlavel.profile

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import co.briroto.x.R
import com.common.main.MenuActivity
import com.common.social.auth.AuthActivity
import mobi.garlavel.menu.MenuItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A signed-out user's Profile item shows the stub, which asks for sign-in; once she has signed in, her own profile shows in its place. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class StubSignInTest {

    @Test
    fun signInFromTheStubShowsTheOwnProfile() {
        val menu = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.start()).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = menu.get()
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.PROFILE }.performClick()
        ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? ProfileStubFragment }
        val request = ReadyApp.runUntil { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(AuthActivity::class.java.name, request.intent.component?.className)

        menu.pause() // the auth screen comes in front, as on a device
        ReadyApp.signIn()
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent()) // as the auth screen closes
        menu.resume()

        val profile = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? OwnProfileFragment }
        ReadyApp.runUntil { profile.view?.let { ReadyApp.texts(it) }?.takeIf { "lena" in it } }
    }
}
