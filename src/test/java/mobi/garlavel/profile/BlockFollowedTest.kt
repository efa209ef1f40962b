/*
 * Signs in, opens another user's profile from a profile link, follows him, then blocks him through
 * the options menu and its confirmation dialog. Each step is awaited by polling the profile's
 * visible texts until the expected follower counter appears.
 */
package mobi.garlavel.profile

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import co.briroto.x.R
import com.common.main.MenuActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.ReadyApp
import start.StartApp

/** A signed-in user follows another user and blocks him from the profile's menu: the profile shown drops the follow at once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class BlockFollowedTest {

    @Test
    fun blockingAFollowedUserShowsHimUnfollowed() {
        ReadyApp.start()
        ReadyApp.signIn()

        // route turns the profile link into the intent the main activity is started with.
        val intent = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://profile?name=mark")))
        val activity = Robolectric.buildActivity(MenuActivity::class.java, intent).setup().get()
        val profile = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? OtherProfileFragment }
        // Waits until the profile view exists and shows the nick, so the follow button belongs to
        // a loaded profile.
        val view = ReadyApp.runUntil { profile.view?.takeIf { "mark" in ReadyApp.texts(it) } }
        view.requireViewById<View>(R.id.profileStickySubscribeButton).performClick()
        // The counter's number and label are joined by a newline, and the label is singular for
        // one follower.
        ReadyApp.runUntil { ReadyApp.texts(view).takeIf { "1\nfollower" in it } }
        // Selects the block item from the activity's options menu, which opens the latest dialog
        // confirmed on the next line.
        shadowOf(activity).clickMenuItem(R.id.profileBlock)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the block is confirmed, the same view must show the plural label with zero, with
        // no reopening of the profile.
        ReadyApp.runUntil { ReadyApp.texts(view).takeIf { "0\nfollowers" in it } }
    }
}
