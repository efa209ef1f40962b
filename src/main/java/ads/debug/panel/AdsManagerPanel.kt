/*
 * Takes a debug panel store and, for both open and close, only defers to DefaultAdListener.
 */
package ads.debug.panel

import ads.debug.DefaultAdListener
import app.debugpanel.ads.AdsDebugPanelStore

internal class AdsManagerPanel(
    private val manager: AdsDebugPanelStore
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
