/*
 * Shows the failed-share dialog for two chat names on a bare AppCompat activity and checks its two
 * buttons. Yes must emit one confirmation and leave the dialog attached, and no must remove it
 * once the main looper has run.
 */
package mobi.garlavel.messenger2.ui.sharing

import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import co.briroto.x.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The popup after a share that some chats did not get: resending asks the screen, declining closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatsSharingFailedDialogTest {

    private fun show(): ChatsSharingFailedDialog {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup because AppCompat views need an AppCompat theme when the
        // activity creates them in onCreate.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val activity = controller.setup().get()
        return ChatsSharingFailedDialog.newInstance(listOf("Memes of the day", "zoe")).also {
            it.show(activity.supportFragmentManager, "failed")
            // Runs the pending main-looper tasks so the show transaction commits and requireDialog
            // has a dialog to return.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun resendAsksTheScreenAndDeclineCloses() {
        val dialog = show()
        // Subscribes a test observer before any click so the confirmation emitted by yes is
        // recorded.
        val confirmations = dialog.confirmations.test()

        dialog.requireDialog().findViewById<Button>(R.id.yes).performClick()
        confirmations.assertValueCount(1)
        assertTrue(dialog.isAdded)

        dialog.requireDialog().findViewById<Button>(R.id.no).performClick()
        // Dismissal goes through the fragment manager on the looper, so isAdded turns false only
        // after idling.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }
}
