/*
 * Runs PrefsStartup.init twice on the same application, standing for two app starts. Between the
 * runs it writes one key into AppPreferences and one into PreferencesStore, then reads both back
 * after the second run. init is a suspend function, so runBlocking waits for it.
 */
package mobi.garlavel.app.start.forerunners

import android.app.Application
import app.prefs.AppPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import prefs.store.PreferencesStore

/** The prefs forerunner opens both preference stores, so what one start writes the next start reads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrefsStartupTest {

    @Test
    fun bothStoresKeepWhatIsWrittenAcrossStarts() {
        val app = RuntimeEnvironment.getApplication()
        runBlocking { PrefsStartup(app).init() }
        AppPreferences.getInstance().putString2("app_key", "a")
        PreferencesStore.requireInstance().putString2("store_key", "b")

        // The second init must reopen both stores without wiping them; the two reads below depend
        // on that.
        runBlocking { PrefsStartup(app).init() }
        assertEquals("a", AppPreferences.getInstance().getString("app_key"))
        assertEquals("b", PreferencesStore.requireInstance().getString("store_key"))
    }
}
