/*
 * Applies the title's gradient shader once the text view has a measured width. It runs a single
 * time, so later layouts keep the same shader.
 */
package app.paywall2

import android.view.View
import android.widget.TextView
import dsl.DelegateViewHolder

class GradientLayoutListener(
    private val textView: TextView,
    private val delegate: DelegateViewHolder<FeatureItem>,
    private val stops: FloatArray,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        view.removeOnLayoutChangeListener(this) // remove ourselves immediately
        textView.paint.shader = createShader(delegate, stops, textView.width.toFloat())
    }
}
