/*
 * Holds a switch for the leak-detection startup step and unhooks its change listener on close.
 */
package ads.debug.panel

import android.widget.Switch
import app.startup.StartupStep
import listener.BaseListener

internal class LeakCanaryPanel(
    private val leakCanaryManager: StartupStep
) : BaseListener() {

    private var switchView: Switch? = null

    /**
     * The listener is set to null before the view reference is dropped.
     */
    override fun onClosed() {
        switchView?.setOnCheckedChangeListener(null)
        switchView = null

        super.onClosed()
    }
}
