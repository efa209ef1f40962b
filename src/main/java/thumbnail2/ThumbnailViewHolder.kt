/*
 * Holds the main and optional background thumbnail image views of a list item. It can darken the
 * main image with a translucent overlay, and it clears both images when the holder is reset for
 * reuse.
 */
package thumbnail2

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import co.briroto.x.R
import ui.view.base.ViewHolderBase

class ThumbnailViewHolder(view: View) : ViewHolderBase(view) {

    val thumbView: ImageView = view.findViewById(R.id.contentThumb)
    /**
     * Nullable because a layout may lack this view, so every use goes through ?.
     */
    val backgroundThumbView: ImageView? = view.findViewById(R.id.contentBackgroundThumb)

    /**
     * Created once per holder and reused each time the overlay is switched on.
     */
    private val overlayDrawable: Drawable = ColorDrawable(context2.getColor(R.color.overlay_dark_alpha_75))

    fun setOverlayVisible(isVisible: Boolean) {
        thumbView.foreground = if (isVisible) overlayDrawable else null
    }

    /**
     * Clears the images and the overlay so that a recycled holder shows nothing from its previous
     * item.
     */
    override fun reset() {
        thumbView.setImageDrawable(null)
        thumbView.foreground = null
        backgroundThumbView?.setImageDrawable(null)
    }
}
