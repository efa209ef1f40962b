/*
 * On close, clears the click listeners of three optional views and nulls their references before
 * the base close handling runs, so this listener keeps no view after closing.
 */
package ads.debug.panel

import android.view.View
import jobs.JobRunnerProxy
import listeners.BaseListener

class ThreeViewListenerReleaser(
    private val jobRunnerProxy: JobRunnerProxy
): BaseListener() {

    private var firstButton: View? = null

    private var secondButton: View? = null

    private var thirdButton: View? = null

    override fun onClosed() {
        firstButton?.setOnClickListener(null)
        secondButton?.setOnClickListener(null)
        thirdButton?.setOnClickListener(null)

        firstButton = null
        secondButton = null
        thirdButton = null

        super.onClosed()
    }
}
