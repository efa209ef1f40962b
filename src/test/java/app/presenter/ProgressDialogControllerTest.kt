/*
 * Drives ProgressDialogController on a Robolectric AppCompatActivity, finding its dialog by a
 * fixed tag and advancing the main looper clock by hand. show must add nothing within 100 ms but
 * add the dialog by 600 ms, and hide must remove it after a similar delay. A hide made while the
 * activity is stopped leaves no dialog on return. Without showFragment first, show does nothing.
 */
package app.presenter

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/** The progress dialog appears and goes away half a second after it is asked to, and only once prepared. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProgressDialogControllerTest {

    /**
     * The dialog is only found if the controller adds it under exactly this string.
     */
    private val tag = "mobi.garlavel.arch.view.commons.ContentProgressDialogController.TAG"

    private fun activity(): AppCompatActivity = startedActivity().get()

    private fun startedActivity(): ActivityController<AppCompatActivity> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, since AppCompat views need an AppCompat theme when the
        // activity creates them.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        return controller.setup()
    }

    private fun AppCompatActivity.dialog() =
        supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun advance(ms: Long) {
        // idleFor moves the looper clock forward and runs every task that falls due in that time,
        // which is how the delays elapse.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    @Test
    fun dialogShowsAndHidesAfterTheDelay() {
        val activity = activity()
        val controller = ProgressDialogController(activity)
        controller.showFragment(isIgnoreBack = true)

        controller.show()
        advance(100)
        assertNull(activity.dialog())
        advance(500)
        val dialog = activity.dialog()!!
        // showFragment(isIgnoreBack = true) is expected to make the dialog not cancelable.
        assertFalse(dialog.isCancelable)

        controller.hide()
        advance(600)
        // Right after hide the fragment may still be in removal, so either removing or no longer
        // added counts as gone.
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    @Test
    fun dialogHiddenWhileTheScreenIsStoppedIsGoneOnReturn() {
        val screen = startedActivity()
        val activity = screen.get()
        val controller = ProgressDialogController(activity)
        controller.showFragment()
        controller.show()
        advance(600)
        assertNotNull(activity.dialog())

        screen.pause().stop().saveInstanceState(Bundle())
        controller.hide()
        advance(600)
        screen.restart().resume()
        advance(100)
        assertNull(activity.dialog())
    }

    @Test
    fun showDoesNothingBeforeTheDialogIsPrepared() {
        val activity = activity()
        ProgressDialogController(activity).show(immediately = true)
        advance(600)
        assertNull(activity.dialog())
    }
}
