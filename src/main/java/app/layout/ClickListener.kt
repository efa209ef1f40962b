package app.layout

import android.view.View

/**
 * A layout-change listener for views that fix up their own content once their size is known
 * (e.g. an ellipsis on the last allowed line): every layout change hands the view to [ellipsize].
 */
abstract class ClickListener : View.OnLayoutChangeListener {

    abstract fun ellipsize(view: View)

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
        ellipsize(v)
    }
}
