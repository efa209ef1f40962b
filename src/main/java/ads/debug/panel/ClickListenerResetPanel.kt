/*
 * Holds an optional view and, on close, removes its click listener and forgets it.
 */
package ads.debug.panel

import ads.debug.DefaultAdListener
import android.view.View

internal class ClickListenerResetPanel() : DefaultAdListener() {

    private var clickView: View? = null

    override fun onClosed() {
        clickView?.setOnClickListener(null)
        clickView = null

        super.onClosed()
    }
}
