/*
 * Builds the adapter delegate for feature cards: it inflates the card layout, binds title,
 * description and image, and paints the title text with a horizontal gradient from the item's
 * colors. The shader is made at once if the title is already measured, or after its next layout
 * otherwise.
 */
package app.paywall2

import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.ImageView
import android.widget.TextView
import adapter.AdapterDelegate
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import co.briroto.x.R
import co.briroto.x.R.id as ViewIds

fun createFeatureDelegate(
    onClick: () -> Unit,
): AdapterDelegate<FeatureItem> = AdapterDelegateImpl(
    R.layout.item_paywall_project_element,
    FeatureTypeMatcher,
    { delegate -> bindView(delegate, onClick) },
    FeatureViewCreator
)

private fun bindView(delegate: DelegateViewHolder<FeatureItem>, onClick: () -> Unit) {
    val textView: TextView = delegate.findViewById(ViewIds.tvTitle)
    val tvDescription: TextView = delegate.findViewById(ViewIds.tvDescription)
    val imageView: ImageView = delegate.findViewById(ViewIds.ivFeature)
    delegate.itemView.setOnClickListener { onClick() }

    val stops = floatArrayOf(0f, .5f, 1f)

    if (textView.isLaidOut && !textView.isLayoutRequested) {
        // textView is already measured: apply the shader with its current width
        textView.paint.shader = createShader(delegate, stops, textView.width.toFloat())
    } else {
        // textView is not measured yet: apply the shader after the next layout
        textView.addOnLayoutChangeListener(GradientLayoutListener(textView, delegate, stops))
    }

    // Only this block sets text and image from the item; the shader instead reads delegate.item at
    // whatever moment createShader runs.
    delegate.onBind {
        textView.setText(delegate.item.titleRes)
        tvDescription.setText(delegate.item.descriptionRes)
        imageView.setImageResource(delegate.item.imageRes)
    }
}

/**
 * The gradient runs from x 0 to width at three stops. LinearGradient needs gradientColors to hold
 * exactly as many colors as stops, here three. MIRROR reflects the colors beyond width.
 */
internal fun createShader(
    delegate: DelegateViewHolder<FeatureItem>,
    stops: FloatArray,
    width: Float,
): LinearGradient = LinearGradient(
    0f, 0f, width, 0f,
    delegate.item.gradientColors.toIntArray(),
    stops,
    Shader.TileMode.MIRROR
)
