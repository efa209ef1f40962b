/*
 * Holds the panel settings and state holder but does nothing beyond forwarding open and close to
 * DefaultAdListener.
 */
package ads.debug.panel

import ads.debug.DefaultAdListener
import app.debugpanel.ads.AdsDebugPanelSettings
import app.debugpanel.ads.AdsDebugPanelStateHolder

internal class AdsDebugPanel(
    private val adsDebugPanelManager: AdsDebugPanelSettings,
    private val disableAdsStateHolder: AdsDebugPanelStateHolder
) : DefaultAdListener() {

    /**
     * Open only runs the base open handling.
     */
    override fun onOpen() {
        super.onOpen()
    }

    override fun onClosed() {
        super.onClosed()
    }
}
