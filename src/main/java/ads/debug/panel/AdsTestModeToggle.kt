/*
 * Opening this panel calls setGraviteEnabled(false) on the test-mode manager before the base open
 * handling; close just defers to the base.
 */
package ads.debug.panel

import ads.debug.DefaultAdListener
import app.debugpanel.ads.AdsDebugPanelManager
import app.debugpanel.ads.AdsDebugPanelStateHolder

internal class AdsTestModeToggle(
    private val disableAdsStateController: AdsDebugPanelStateHolder,
    private val adsTestModeManager: AdsDebugPanelManager
) : DefaultAdListener() {

    private val observers = io.reactivex.rxjava3.disposables.CompositeDisposable()


    override fun onOpen() {

        adsTestModeManager.setGraviteEnabled(false)

        super.onOpen()
    }

    override fun onClosed() {
        super.onClosed()

    }
}
