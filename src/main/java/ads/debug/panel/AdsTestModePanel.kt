/*
 * Holds a test-mode manager, a change callback and a disabled-state holder, yet both open and
 * close only forward to DefaultAdListener. None of these dependencies are called in the shown
 * methods.
 */
package ads.debug.panel

import ads.debug.DefaultAdListener
import app.debugpanel.ads.AdsDebugPanelCallback
import app.debugpanel.ads.AdsDebugPanelManager
import app.debugpanel.ads.AdsDebugPanelStateHolder

internal class AdsTestModePanel(
    private val adsTestModeManager: AdsDebugPanelManager,
    private val testModeChangeController: AdsDebugPanelCallback,
    private val disableAdsStateController: AdsDebugPanelStateHolder
) : DefaultAdListener() {

    private val observers = io.reactivex.rxjava3.disposables.CompositeDisposable()

    /**
     * Open only delegates to the base class.
     */
    override fun onOpen() {
        super.onOpen()
    }

    override fun onClosed() {
        super.onClosed()
    }
}
