/*
 * Builds an adapter delegate for PremiumAdapterItem rows whose title is painted with a horizontal
 * colour gradient and whose click reports the item's MenuItem. The gradient needs the text width,
 * so binding either builds the shader at once or defers it to a one-shot layout listener, and both
 * paths go through createGradientShader.
 */
@file:JvmName("GradientTextDelegate")

package menu.delegates

import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.AdapterDelegate
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import app.feed.items.PremiumAdapterItem
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.menu.impl.R

fun createGradientTextDelegate(onClick: (MenuItem) -> Unit): AdapterDelegate<PremiumAdapterItem> {
    val onBind: (DelegateViewHolder<PremiumAdapterItem>) -> Unit = { holder ->
        val textView = holder.findViewById<TextView>(R.id.l)

        holder.itemView.setOnClickListener {
            // holder.item is read when the click happens, so the callback receives the MenuItem of
            // whatever item is bound at that moment.
            onClick(holder.item.menuItem)
        }

        val positions = floatArrayOf(0f, 0.5f, 1f)
        // The gradient depends on the text width, so wait for layout if it is not known yet
        if (textView.isLaidOut && !textView.isLayoutRequested) {
            // Three stops put the colours at left, middle and right: for a width of 200 px they
            // fall at 0, 100 and 200.
            textView.paint.shader = createGradientShader(holder, positions, textView.width.toFloat())
        } else {
            textView.addOnLayoutChangeListener(GradientTextLayoutListener(textView, holder, positions))
        }

        holder.bind { _ ->
            textView.text = holder.item.title
        }
    }

    val viewFactory: (ViewGroup, Int) -> View = { parent, layoutId ->
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    return AdapterDelegateImpl(
        layoutId = R.layout.e,
        matcher = { item, _ -> item is PremiumAdapterItem },
        initializer = onBind,
        inflater = viewFactory
    )
}

private fun createGradientShader(
    holder: DelegateViewHolder<PremiumAdapterItem>,
    positions: FloatArray,
    width: Float
): LinearGradient {
    // gradientColors must have as many entries as positions (three), or LinearGradient throws;
    // MIRROR reflects the colours past the width.
    return LinearGradient(
        0f,
        0f,
        width,
        0f,
        holder.item.gradientColors,
        positions,
        Shader.TileMode.MIRROR
    )
}

private class GradientTextLayoutListener(
    private val textView: TextView,
    private val holder: DelegateViewHolder<PremiumAdapterItem>,
    private val positions: FloatArray
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing itself first makes the listener run once per registration.
        view.removeOnLayoutChangeListener(this)
        textView.paint.shader = createGradientShader(holder, positions, textView.width.toFloat())
    }
}
