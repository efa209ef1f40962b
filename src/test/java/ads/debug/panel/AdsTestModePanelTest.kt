/*
 * Wires an ads test mode panel to a debug panel manager, a no-op callback and a state holder over
 * app preferences, then opens and closes the panel. The test passes as long as neither call
 * throws.
 */
package ads.debug.panel

import app.debugpanel.ads.AdsDebugPanelManager
import app.debugpanel.ads.AdsDebugPanelSettings
import app.debugpanel.ads.AdsDebugPanelStateHolder
import app.debugpanel.ads.NoOpAdsDebugPanelCallback
import app.prefs.AppPreferences
import com.google.gson.Gson
import debug.DebugToggle
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Opening the debug drawer opens the ads test mode panel without failing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdsTestModePanelTest {
    /**
     * The manager and the settings read these preferences, so initPrefs runs blocking while the
     * field is set up, before any test uses it.
     */
    private val prefs = AppPreferences.init(RuntimeEnvironment.getApplication(), Gson())
        .also { runBlocking { it.initPrefs(RuntimeEnvironment.getApplication()) } }

    @Test
    fun opensWithoutFailing() {
        val panel = AdsTestModePanel(
            AdsDebugPanelManager(prefs, DebugToggle()),
            NoOpAdsDebugPanelCallback(),
            AdsDebugPanelStateHolder(AdsDebugPanelSettings(prefs))
        )

        panel.onOpen()
        // Closing straight after opening runs the teardown path as well.
        panel.onClosed()
    }
}
