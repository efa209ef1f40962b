/*
 * Shows or hides a comment separator and, when shown, gives it a tinted wave background and
 * optionally an 18dp top margin.
 */
package ui.comment

import android.view.View
import android.widget.RelativeLayout
import app.androidutil.DimensUtils
import app.files.tint
import app.shimmer.WaveBackgroundRef
import app.util2.lazyNone
import co.briroto.x.R
import resources.ResourceProvider

class SeparatorBinder(
    private val resourceManager: WaveBackgroundRef,
    private val resourcesProvider: ResourceProvider
) {

    /**
     * Built on the first visible separator and shared by every view this binder styles; the !!
     * throws if no bitmap drawable is returned.
     */
    private val separatorDrawable by lazyNone {
        resourceManager.get().getBitmapDrawable()!!.tint(resourcesProvider.getColor(R.color.accent_secondary))
    }

    fun applySeparator(separatorView: View, needSeparate: Boolean, needFade: Boolean, isTopMarginOverride: Boolean = false) {
        separatorView.visibility = if (needSeparate) View.VISIBLE else View.GONE
        if (needSeparate) {
            separatorView.background = separatorDrawable
            // Applies only inside a RelativeLayout; reassigning layoutParams makes the view lay
            // out again with the new margin.
            if (isTopMarginOverride) {
                (separatorView.layoutParams as? RelativeLayout.LayoutParams)?.let {
                    it.topMargin = DimensUtils.dpToPx(18)
                    separatorView.layoutParams = it
                }
            }
        }
    }
}
