/*
 * On open, overwrites the stored Google test id entry and turns Google ads off, then runs the base
 * open handling; close only defers to the base.
 */
package ads.debug.panel

import ads.debug.DefaultAdListener
import app.debugpanel.ads.AdsDebugPanelManager
import app.debugpanel.ads.AdsDebugPanelStateHolder
import app.prefs.AppPreferences

internal class AdsTestIdPanel(
    private val disableAdsStateController: AdsDebugPanelStateHolder,
    private val prefs: AppPreferences,
    private val adsTestModeManager: AdsDebugPanelManager
) : DefaultAdListener() {

    private val observers = io.reactivex.rxjava3.disposables.CompositeDisposable()

    override fun onOpen() {
        // null.toString() yields the four-character string "null", so the key is committed with
        // that text rather than removed.
        prefs.putStringCommit(ADMOB_TEST_ID_ADS_ENABLED_PREF_KEY, null.toString())
        adsTestModeManager.setGoogleAdsEnabled(false)

        // The preference write and the ads switch both happen before the base open handling.
        super.onOpen()
    }

    override fun onClosed() {
        super.onClosed()
    }

    private companion object {
        const val ADMOB_TEST_ID_ADS_ENABLED_PREF_KEY = "prefs.debug_panel.adsDeubgPanel.google.testId"
    }
}
