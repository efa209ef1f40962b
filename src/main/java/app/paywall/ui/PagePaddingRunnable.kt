package app.paywall.ui

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.androidutil.DimensUtils

class PagePaddingRunnable(
    private val itemView: View,
    private val pager: ViewPager2
) : Runnable {
    /**
     * For example, at 1px per dp a 1080px view gets 252px per side; a 360px view gets 24px.
     */
    override fun run() {
        // Limits the page width to 576dp, keeping at least 24dp on each side
        val pageWidthPadding = maxOf(
            DimensUtils.dpToPx(24),
            (itemView.measuredWidth - DimensUtils.dpToPx(576)) / 2
        )
        pager.setPadding(
            pageWidthPadding,
            pager.paddingTop,
            pageWidthPadding,
            pager.paddingBottom
        )
    }
}
