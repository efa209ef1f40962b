/*
 * Builds a ProgressBar with the ads video progress drawable, as a square whose side comes from
 * dimensionConverter for 45f, centred in its parent.
 */
package com.yandex.mobile.ads.impl

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.yandex.mobile.ads.R

class ll1(
    private val dimensionConverter: j10_2 = j10_2(),
) {
    fun a(context: Context): ProgressBar {
        return ProgressBar(context).apply {
            indeterminateDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.monetization_ads_video_progress_bar_background,
            )
            val size = dimensionConverter.a(context, 45f)
            // These params assume the bar is added to a FrameLayout, where gravity centres it.
            layoutParams = FrameLayout.LayoutParams(
                size,
                size,
            ).apply {
                gravity = Gravity.CENTER
            }
        }
    }
}
