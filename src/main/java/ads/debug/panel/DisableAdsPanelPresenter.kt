/*
 * Handles ad listener events for the debug panel. When disabled, it turns the Nimbus setting off
 * through the manager before the base handling runs, and closing is left entirely to the base
 * class.
 */
package ads.debug.panel

import ads.debug.DefaultAdListener
import app.debugpanel.ads.AdsDebugPanelManager
import app.debugpanel.ads.AdsDebugPanelStateHolder
import io.reactivex.rxjava3.disposables.CompositeDisposable

class DisableAdsPanelPresenter(
    private val disableAdsPanelStateController: AdsDebugPanelStateHolder,
    private val adsTestModeManager: AdsDebugPanelManager
) : DefaultAdListener() {

    private val stateHolder = CompositeDisposable()

    override fun onDisabled() {
        adsTestModeManager.setNimbusEnabled(false)
        super.onDisabled()
    }

    override fun onClosed() {
        super.onClosed()
    }
}
