/*
 * Opening this panel switches mediation back on through the test-mode manager, then runs the base
 * open handling.
 */
package ads.debug.panel

import ads.debug.DefaultAdListener
import app.debugpanel.ads.AdsDebugPanelManager
import app.debugpanel.ads.AdsDebugPanelStateHolder

internal class AdsTestModeResetPanel(
    private val disableAdsStateController: AdsDebugPanelStateHolder,
    private val adsTestModeManager: AdsDebugPanelManager
) : DefaultAdListener() {

    private val observers = io.reactivex.rxjava3.disposables.CompositeDisposable()

    override fun onOpen() {

        // Passing false to setMediationDisabled re-enables mediation, and this runs before
        // super.onOpen().
        adsTestModeManager.setMediationDisabled(false)

        super.onOpen()
    }

    override fun onClosed() {
        super.onClosed()
    }
}
