/*
 * Applies the gradient shader to the text view once a layout pass gives it a real width, then
 * detaches itself from the view that reported the change.
 */
package app.adapter.delegates

import android.view.View
import android.widget.TextView
import app.actionitems.PremiumSaveActionAdapterItem
import dsl.DelegateViewHolder

class GradientLayoutListener(
    private val textView: TextView,
    private val viewHolder: DelegateViewHolder<PremiumSaveActionAdapterItem>,
    private val gradientPositions: FloatArray
) :
    View.OnLayoutChangeListener {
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
        // Removing itself before building the shader means later layout changes never rebuild it.
        v.removeOnLayoutChangeListener(this)

        textView.paint.shader = createGradientShader(viewHolder, gradientPositions, textView.width.toFloat())
    }

}
