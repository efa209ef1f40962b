package datadeletion

import android.os.SystemClock
import android.view.View
import co.briroto.x.R
import com.common.profile.settings.common.ProfileSettings
import com.common.support.SupportActivity
import mobi.garlavel.support.datadeletion.DeletionRequestSuccessFragment
import mobi.garlavel.support.datadeletion.attention.DataDeletionConfirmDialogFragment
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

/**
 * The data deletion request as the support screen (the own profile menu's Support) opens it for a signed-in user: its request,
 * once confirmed, goes to the backend with the user's session, and the result screen tells that it was sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class DataDeletionRequestTest {

    @Test
    fun sendsTheRequestAndShowsTheResult() {
        val screens = ProfileSettings(ReadyApp.start())
        ReadyApp.signIn()

        val menu = screens.select(R.id.profileSupport)
        val opened = ReadyApp.runUntil { shadowOf(menu).nextStartedActivity?.takeIf { it.component?.className == SupportActivity::class.java.name } }
        val support = Robolectric.buildActivity(SupportActivity::class.java, opened).setup().get()
        ReadyApp.runUntil { support.findViewById<View>(R.id.btnRequestPrivacyDeletion)?.takeIf { it.isShown } }.performClick()
        ReadyApp.runUntil { support.findViewById<View>(R.id.btnCreateRequest)?.takeIf { it.isShown && it.isEnabled } }.performClick()
        val dialog = ReadyApp.runUntil {
            support.supportFragmentManager.findFragmentByTag(DataDeletionConfirmDialogFragment::class.java.name) as? DataDeletionConfirmDialogFragment
        }
        // A user reads the sheet before the tap: the screen drops a tap that comes within 300 ms (wall clock) of the one before
        val shown = SystemClock.uptimeMillis()
        ReadyApp.runUntil { dialog.view?.takeIf { it.isShown && SystemClock.uptimeMillis() - shown >= 1000 } }
        dialog.requireView().findViewById<View>(R.id.buttonDataDeletionConfirm).performClick()

        val result = ReadyApp.runUntil {
            support.supportFragmentManager.findFragmentByTag(DeletionRequestSuccessFragment::class.java.name)?.view?.takeIf { it.isShown }
        }
        assertEquals(listOf("u1"), ReadyApp.backend.deletionRequests)
        assertTrue(support.getString(R.string.request_data_email_has_been_sent_description_authorized) in ReadyApp.texts(result))
    }
}
