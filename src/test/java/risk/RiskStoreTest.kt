/*
 * Creates a fresh RiskStore over the same prepared preferences for every read and write. Each
 * checked value must therefore come back from storage, not from an object's memory.
 */
package risk

import app.prefs.AppPreferences
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The user's risk level and reason, as the inner stats send them, outlive the store that saved them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RiskStoreTest {
    /**
     * initPrefs is a suspend call, so it is run blocking to have the preferences ready before the
     * first store reads them.
     */
    private val prefs = AppPreferences.init(RuntimeEnvironment.getApplication(), Gson())
        .also { runBlocking { it.initPrefs(RuntimeEnvironment.getApplication()) } }

    @Test
    fun riskSurvivesANewStoreAndTheUndefinedLevelReadsBackAsNull() {
        // With nothing saved yet, both fields read back as null.
        assertEquals(Risk(null, null), RiskStore(prefs).risk)

        RiskStore(prefs).updateRisk(3, "vpn")
        assertEquals(Risk(3, "vpn"), RiskStore(prefs).risk)

        // -1 is saved as the undefined level: it reads back as a null level, while the reason is
        // kept.
        RiskStore(prefs).updateRisk(-1, "cleared")
        val reread = RiskStore(prefs).risk
        assertNull(reread.level)
        assertEquals("cleared", reread.reason)
    }
}
