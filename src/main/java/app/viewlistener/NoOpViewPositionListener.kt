/*
 * Internal ViewPositionListener whose two callbacks do nothing.
 */
package app.viewlistener

import android.view.View

internal class NoOpViewPositionListener : ViewPositionListener {

    override fun onViewBound(view: View) {}

    override fun onPositionChanged(position: Int) {}
}
