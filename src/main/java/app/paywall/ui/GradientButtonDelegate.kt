/*
 * Builds the list delegate for ButtonAdapterItem rows: a clickable TextView whose background is a
 * rounded PaintDrawable with a gradient that slides sideways without end. A ValueAnimator runs
 * from -1 to 1 every 3.5 seconds, and each frame rebuilds the shader from the view's width. The
 * colors are shared through a captured variable that stays null until the first attach. Until
 * then, applyGradient draws nothing. Attach starts the animation, detach cancels it, and payloads
 * only toggle the enabled state.
 */
package app.paywall.ui

import android.animation.ValueAnimator
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.PaintDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import co.telralio.subscriptions.paywall.impl.R
import app.slider.ButtonAdapterItemPw2 as ButtonAdapterItem
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder

object GradientButtonDelegate {

    private object GradientButtonItemMatcher : (ListItem, Int) -> Boolean {
        override fun invoke(item: ListItem, position: Int): Boolean = item is ButtonAdapterItem
    }

    private object GradientButtonViewInflater : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, viewType: Int): View {
            return LayoutInflater
                .from(parent.context)
                .inflate(viewType, parent, false)
        }
    }

    fun createButtonDelegate(
        onClick: () -> Unit,
    ): AdapterDelegate<ButtonAdapterItem> = AdapterDelegateImpl(
        layoutId = R.layout.k,
        matcher = GradientButtonItemMatcher,
        initializer = { holder -> setupButton(onClick, holder) },
        inflater = GradientButtonViewInflater,
    )

    private fun setupButton(
        onClick: () -> Unit,
        holder: DelegateViewHolder<ButtonAdapterItem>,
    ) {
        val view = holder.findViewById<TextView>(R.id.i)
        view.setOnClickListener { onClick.invoke() }
        view.background = PaintDrawable()
        // Null until onAttach fills it from the bound item; update frames before that are skipped.
        var colors: IntArray? = null
        val animator = ValueAnimator.ofFloat(-1.0f, 1.0f)
        animator.duration = 3500L
        animator.interpolator = LinearInterpolator()
        // -1 is ValueAnimator.INFINITE, so the animation loops until onDetach cancels it.
        animator.repeatCount = -1
        // Three evenly spaced stops, so the item's colors must hold exactly three entries, because
        // LinearGradient rejects arrays of different lengths.
        val positions = floatArrayOf(0f, 0.5f, 1.0f )
        animator.addUpdateListener { animation ->
            val width = view.measuredWidth.toFloat()
            val factor = animation.animatedValue as Float
            applyGradient(colors, positions, holder, view, width, factor)
        }
        // The colors are read on every attach, so a rebound item's colors take effect once the row
        // attaches again.
        holder.onAttach {
            animator.start()
            colors = holder.item.colors.toIntArray()
        }
        holder.onDetach {
            animator.cancel()
        }
        holder.onPayloads { payloads ->
            view.isEnabled = holder.item.isActive
        }
    }

    private fun applyGradient(
        colors: IntArray?,
        positions: FloatArray,
        holder: DelegateViewHolder<ButtonAdapterItem>,
        view: View,
        width: Float,
        value: Float,
    ) {
        // Example: with a width of 300 px, the value moves from -1 to 1, so the gradient span
        // slides from [-300, 0] to [300, 600]. MIRROR tiling repeats it reflected outside that
        // span, so the visible band keeps moving.
        colors ?: return
        val start = width * value
        val end = start + width
        val shader = LinearGradient(
            start,
            0f,
            end,
            0f,
            colors,
            positions,
            Shader.TileMode.MIRROR,
        )
        // The same PaintDrawable is reused on every frame. Only its shader and its corner radius,
        // taken from the currently bound item, change.
        val newDrawable = view.background.apply {
            this as PaintDrawable
            this.paint.shader = shader
            this.setCornerRadius(holder.item.radius)
        }
        view.background = newDrawable
    }
}
