/*
 * Checks that SwipeIntroManager keeps its seen flag in AppPreferences. A fresh manager reports the
 * intro as due. After onDismiss, a second manager over the same preferences reports it as shown.
 */
package intro

import app.prefs.AppPreferences
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The swipe intro is due until the reader dismisses it, and stays seen on later starts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SwipeIntroManagerTest {
    /**
     * initPrefs is a suspend call, so runBlocking waits for it to finish before any test uses the
     * preferences.
     */
    private val prefs = AppPreferences.init(RuntimeEnvironment.getApplication(), Gson()).also {
        runBlocking { it.initPrefs(RuntimeEnvironment.getApplication()) }
    }

    @Test
    fun introIsDueUntilDismissed() {
        val manager = SwipeIntroManager(prefs)
        assertTrue(manager.shouldShowIntro())
        assertFalse(manager.isIntroShown())

        manager.onDismiss()
        // A new manager, rather than the old one, shows that the flag is read back from the
        // preferences.
        val nextStart = SwipeIntroManager(prefs)
        assertFalse(nextStart.shouldShowIntro())
        assertTrue(nextStart.isIntroShown())
    }
}
