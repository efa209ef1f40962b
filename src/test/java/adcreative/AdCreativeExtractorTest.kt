package adcreative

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

/** The start's version check: the first run after an update is seen once, then the new version is kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdCreativeExtractorTest {
    private val prefs = AppPreferences.init(RuntimeEnvironment.getApplication(), Gson()).also {
        runBlocking { it.initPrefs(RuntimeEnvironment.getApplication()) }
    }

    private fun startWith(version: String): AdCreativeExtractor =
        AdCreativeExtractor(prefs) { version }.also {
            runBlocking {
                it.prepare()
                it.refresh()
            }
            it.checkVersion()
        }

    @Test
    fun anUpdateIsReportedOnTheFirstStartOfTheNewVersionOnly() {
        assertFalse(startWith("10.26.21").isUpdated) // a fresh install is no update
        assertFalse(startWith("10.26.21").isUpdated)
        assertTrue(startWith("10.27.0").isUpdated)
        assertFalse(startWith("10.27.0").isUpdated)
    }
}
