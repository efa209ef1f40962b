package ads.debug.panel

import ads.debug.DefaultAdListener
import app.debugpanel.ads.AdsDebugPanelStore

internal class AdsManagerPanel(
    private val manager: AdsDebugPanelStore
) : DefaultAdListener() {

    /**
     * Base open handling runs before this panel's own step.
     */
    override fun onOpen() {
        super.onOpen()

        null!!
    }

    override fun onClosed() {
        super.onClosed()
    }
}
