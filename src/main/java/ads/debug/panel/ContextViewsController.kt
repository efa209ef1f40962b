/*
 * Releases up to four optional views when the listener closes: each view's click listener is
 * cleared and its reference dropped before the base close handling runs, so none stays held
 * afterwards.
 */
package ads.debug.panel

import android.content.Context
import android.view.View
import listeners.BaseListener

class ContextViewsController(
    private val context: Context
): BaseListener() {

    private var firstButton: View? = null

    private var secondButton: View? = null

    private var thirdButton: View? = null

    private var fourthButton: View? = null

    override fun onClosed() {
        firstButton?.setOnClickListener(null)
        secondButton?.setOnClickListener(null)
        thirdButton?.setOnClickListener(null)
        fourthButton?.setOnClickListener(null)

        firstButton = null
        secondButton = null
        thirdButton = null
        fourthButton = null

        super.onClosed()
    }
}
