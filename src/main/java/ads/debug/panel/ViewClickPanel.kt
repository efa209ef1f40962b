/*
 * Holds an optional click view and, on close, clears its click listener and reference.
 */
package ads.debug.panel

import ads.debug.DefaultAdListener
import android.view.View

internal class ViewClickPanel() : DefaultAdListener() {

    private var clickView: View? = null

    override fun onClosed() {
        clickView?.setOnClickListener(null)
        clickView = null

        super.onClosed()
    }
}
