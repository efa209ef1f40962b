/*
 * Keeps a button for the network inspector panel and detaches its click listener when the panel
 * closes.
 */
package ads.debug.panel

import android.widget.Button
import chuck.ChuckManager
import listener.BaseListener

internal class ChuckerPanel(
    private val chuckManager: ChuckManager
) : BaseListener() {

    private var button: Button? = null

    /**
     * The listener is cleared before the reference is dropped, so the button stops holding the
     * listener.
     */
    override fun onClosed() {
        button?.setOnClickListener(null)
        button = null

        super.onClosed()
    }
}
