/*
 * Checks that the mediation flag written through AdsDebugPanelManager into AppPreferences is the
 * one MediationDebugPanelState reads. It reads false before any write and true after the panel
 * sets it.
 */
package app.debugpanel.ads

import app.prefs.AppPreferences
import debug.DebugToggle
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The ads debug panel's switch: mediation stays on until the panel turns it off. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediationDebugPanelStateTest {
    private val prefs = AppPreferences.init(RuntimeEnvironment.getApplication(), Gson()).also {
        // initPrefs runs blocking, so the preferences are loaded before the test reads them.
        runBlocking { it.initPrefs(RuntimeEnvironment.getApplication()) }
    }

    @Test
    fun mediationIsDisabledOnlyOnceThePanelTurnedItOff() {
        assertFalse(MediationDebugPanelState(prefs).isMediationDisabled)
        AdsDebugPanelManager(prefs, DebugToggle()).setMediationDisabled(true)
        // The state object is built after the write and reports mediation as disabled.
        assertTrue(MediationDebugPanelState(prefs).isMediationDisabled)
    }
}
