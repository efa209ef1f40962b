/*
 * Two-callback contract: one callback receives a bound View, the other an Int position.
 */
package app.viewlistener

import android.view.View

interface ViewPositionListener {

    fun onViewBound(view: View)

    fun onPositionChanged(position: Int)
}
