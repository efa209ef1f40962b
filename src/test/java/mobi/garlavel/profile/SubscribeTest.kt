package mobi.garlavel.profile

import android.content.Intent
import android.net.Uri
import android.view.View
import co.briroto.x.R
import com.common.main.MenuActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A signed-in user follows another user on his profile and unfollows him again: the backend stand-in stores each change,
 * and the profile opened again shows it (the button and the followers counter).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class SubscribeTest {

    @Test
    fun followAndUnfollowShowInTheProfileOpenedAgain() {
        ReadyApp.start()
        ReadyApp.signIn()

        openMark().let { view ->
            view.requireViewById<View>(R.id.profileStickySubscribeButton).performClick()
            ReadyApp.runUntil { ReadyApp.texts(view).takeIf { "Following" in it } } // the stand-in has answered
        }
        openMark().let { view ->
            val texts = ReadyApp.runUntil { ReadyApp.texts(view).takeIf { "1\nfollower" in it } }
            assertTrue(texts.toString(), "Following" in texts && "Follow" !in texts)
            view.requireViewById<View>(R.id.profileSubscribeButton).performClick()
            ReadyApp.runUntil { ReadyApp.texts(view).takeIf { "Following" !in it } }
        }
        val texts = openMark().let { view -> ReadyApp.runUntil { ReadyApp.texts(view).takeIf { "0\nfollowers" in it } } }
        assertTrue(texts.toString(), "Follow" in texts && "Following" !in texts)
    }

    private var shown: ActivityController<MenuActivity>? = null

    /** Opens mark's profile from a profile link (the screen shown before leaves the front, as on a device); returns its view once his profile shows. */
    private fun openMark(): View {
        val intent = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://profile?name=mark")))
        shown?.pause()?.stop()
        val activity = Robolectric.buildActivity(MenuActivity::class.java, intent).also { shown = it }.setup().get()
        val profile = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? OtherProfileFragment }
        return ReadyApp.runUntil { profile.view?.takeIf { "mark" in ReadyApp.texts(it) } }
    }
}
