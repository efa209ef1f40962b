/*
 * Timer task that shows the close button: run is called on the timer's thread, so it posts the
 * change to mraidView's handler, and nothing happens when there is no close button.
 */
package app.mraid

import android.view.View
import java.util.TimerTask

class ShowViewTask(private val mraidView: MraidView) : TimerTask() {

    override fun run() {
        mraidView.handler.post { makeVisible(mraidView) }
    }

    companion object {
        private fun makeVisible(mraidView: MraidView) {
            if (mraidView.closeButton == null) {
                return
            }
            mraidView.closeButton!!.visibility = View.VISIBLE
        }
    }
}
