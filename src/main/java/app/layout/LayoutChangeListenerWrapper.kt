package app.layout

import android.view.View

/**
 * Runs the wrapped listener after the layout pass instead of inside it: a listener that changes
 * the view (its text, its size) inside the pass would only take effect a frame later.
 */
internal class LayoutChangeListenerWrapper(
    private val delegate: View.OnLayoutChangeListener
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        v.post {
            delegate.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }
}
