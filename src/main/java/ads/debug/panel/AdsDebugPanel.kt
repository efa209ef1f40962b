package ads.debug.panel

import ads.debug.DefaultAdListener
import app.debugpanel.ads.AdsDebugPanelSettings
import app.debugpanel.ads.AdsDebugPanelStateHolder

internal class AdsDebugPanel(
    private val adsDebugPanelManager: AdsDebugPanelSettings,
    private val disableAdsStateHolder: AdsDebugPanelStateHolder
) : DefaultAdListener() {

    /**
     * Base open handling runs first, before anything specific to this panel.
     */
    override fun onOpen() {
        super.onOpen()

        null!!
    }

    override fun onClosed() {
        super.onClosed()
    }
}
