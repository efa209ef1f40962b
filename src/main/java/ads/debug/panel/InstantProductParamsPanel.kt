/*
 * Holds instant-product preference and disabled-state dependencies, but open and close only run
 * the DefaultAdListener handling.
 */
package ads.debug.panel

import ads.debug.DefaultAdListener
import app.debugpanel.ads.AdsDebugPanelStateHolder
import debug.PreferencesWrapper

internal class InstantProductParamsPanel(
    private val instantProductParamsController: PreferencesWrapper,
    private val disableAdsStateController: AdsDebugPanelStateHolder,
) : DefaultAdListener() {

    private val observers = io.reactivex.rxjava3.disposables.CompositeDisposable()


    /**
     * Open only runs the base open handling.
     */
    override fun onOpen() {
        super.onOpen()
    }

    /**
     * Close does nothing of its own before the base handling.
     */
    override fun onClosed() {

        super.onClosed()
    }
}
