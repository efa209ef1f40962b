/*
 * Builds the adapter delegate for premium save items. Binding sends clicks to the item's action,
 * paints a horizontal gradient over the shimmer title, and refreshes the plain title and icon on
 * every observed update. The shader needs the view's width, so it is set at once when layout is
 * finished. Otherwise it is deferred to GradientLayoutListener, which calls createGradientShader
 * after layout.
 */
package app.adapter.delegates

import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.widget.TextView
import app.actionitems.PremiumSaveActionAdapterItem
import app.actionsheet.ActionSheetAction
import adapter.AdapterDelegate
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import mobi.garlavel.actionsheet.impl.R

fun gradientTextDelegate(onClick: (ActionSheetAction) -> Unit): AdapterDelegate<PremiumSaveActionAdapterItem> =
        AdapterDelegateImpl(R.layout.item_action_gradient_text, GradientTextItemMatcher, { bindGradientText(onClick, it) }, GradientTextItemInflater)

private fun bindGradientText(onClick: (ActionSheetAction) -> Unit, viewHolder: DelegateViewHolder<PremiumSaveActionAdapterItem>) {
    val shimmerTextView = viewHolder.findViewById<TextView>(R.id.gradient_title)
    val titleTextView = viewHolder.findViewById<TextView>(R.id.title)

    viewHolder.itemView.setOnClickListener { onGradientTextClicked(onClick, viewHolder, it) }

    // Define positions for gradient colors.
    val gradientPositions = floatArrayOf(0f, 0.5f, 1.0f)

    // Width can be trusted only when the view has been laid out and no new layout is pending;
    // otherwise it may be stale or zero.
    if (shimmerTextView.isLaidOut && !shimmerTextView.isLayoutRequested) {
        shimmerTextView.paint.shader = createGradientShader(viewHolder, gradientPositions, shimmerTextView.width.toFloat())
    } else {
        shimmerTextView.addOnLayoutChangeListener(GradientLayoutListener(shimmerTextView, viewHolder, gradientPositions))
    }

    viewHolder.observe { updateGradientText(titleTextView, viewHolder, it) }
}

/**
 * The gradient runs left to right across the full width. With positions 0, 0.5 and 1 on a 300 px
 * view, the colors sit at x 0, 150 and 300, and MIRROR reflects them beyond that range.
 * LinearGradient rejects a colors array whose length differs from the three positions.
 */
private fun buildGradient(viewHolder: DelegateViewHolder<PremiumSaveActionAdapterItem>, gradientPositions: FloatArray, tvWidth: Float) =
    LinearGradient(
        0f,
        0f,
        tvWidth,
        0f,
        viewHolder.item.gradientColors.toIntArray(),
        gradientPositions,
        Shader.TileMode.MIRROR
    )

private fun onGradientTextClicked(onClick: (ActionSheetAction) -> Unit, viewHolder: DelegateViewHolder<PremiumSaveActionAdapterItem>, it: View?) {
    onClick.invoke(viewHolder.item.actionType)
}

private fun updateGradientText(textView: TextView, viewHolder: DelegateViewHolder<PremiumSaveActionAdapterItem>, it: List<Any?>) {
    textView.setText(viewHolder.item.title)
    textView.setCompoundDrawablesWithIntrinsicBounds(viewHolder.item.icon, 0, 0, 0)
}

fun createGradientShader(
    viewHolder: DelegateViewHolder<PremiumSaveActionAdapterItem>,
    gradientPositions: FloatArray,
    tvWidth: Float
) = buildGradient(viewHolder, gradientPositions, tvWidth)
