/*
 * Binds the ads feature row, whose title is painted with a horizontal gradient while the feature
 * is allowed. Setup saves the title's paint flags and reports Feature.ADS on clicks. The
 * onPayloads block then applies the text and colours, and either the gradient or a plain
 * struck-through colour.
 */
package app.paywall.ui

import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import android.widget.TextView
import app.slider.FeatureAdsAdapterItemPw2 as FeatureAdsAdapterItem
import adapter.AdapterDelegate
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.paywall.impl.R

fun gradientDelegate(onClick: (Feature) -> Unit): AdapterDelegate<FeatureAdsAdapterItem> = AdapterDelegateImpl(
    R.layout.n,
    GradientItemMatcher,
    { it.bindGradient(onClick) },
    GradientViewInflater
)

private fun DelegateViewHolder<FeatureAdsAdapterItem>.bindGradient(onClick: (Feature) -> Unit) {
    val titleView = findViewById<TextView>(R.id.z)
    val subtitleView = findViewById<TextView>(R.id.n)
    itemView.setOnClickListener {
        // Checked at click time, so taps on a row that is not allowed are dropped.
        if (item.isAllowed) {
            onClick(Feature.ADS)
        }
    }
    val basePaintFlags = titleView.paintFlags

    onPayloads {
        bindGradientText(titleView, subtitleView, basePaintFlags)
    }
}

private fun DelegateViewHolder<FeatureAdsAdapterItem>.bindGradientText(
    titleView: TextView,
    subtitleView: TextView,
    basePaintFlags: Int
) {
    titleView.setText(item.title)
    subtitleView.setTextColor(item.textColor)
    if (item.isAllowed) {
        // LinearGradient needs as many colours as positions, so item.gradientColors must hold
        // three; they land at the start, middle and end of the title width.
        val gradientPositions = floatArrayOf(0f, 0.5f, 1f)
        // A laid-out view with no pending layout has its final width, so the shader can be built
        // now; otherwise the width could be stale or zero.
        if (titleView.run { isLaidOut && !isLayoutRequested }) {
            titleView.paint.shader = LinearGradient(
                0f,
                0f,
                titleView.width.toFloat(),
                0f,
                item.gradientColors.toIntArray(),
                gradientPositions,
                Shader.TileMode.MIRROR
            )
        } else {
            // The gradient needs the laid-out width, so it is applied after the next layout
            titleView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                    // Removing itself first makes this listener fire only once; item is read here,
                    // at layout time, not at bind time.
                    view.removeOnLayoutChangeListener(this)
                    titleView.paint.shader = LinearGradient(
                        0f,
                        0f,
                        titleView.width.toFloat(),
                        0f,
                        item.gradientColors.toIntArray(),
                        gradientPositions,
                        Shader.TileMode.MIRROR
                    )
                }
            })
        }
        // Restores the saved flags, dropping any strike-through left by an earlier bind that was
        // not allowed.
        titleView.paintFlags = basePaintFlags
    } else {
        // Clearing the shader lets the plain text colour show, since a paint shader overrides the
        // colour.
        titleView.paint.shader = null
        titleView.setTextColor(item.textColor)
        titleView.paintFlags = titleView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}
