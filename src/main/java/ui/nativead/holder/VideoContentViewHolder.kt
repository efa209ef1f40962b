/*
 * A holder for gallery video content that hands each tap to the same item it gives the base holder
 * as its controller.
 */
package ui.nativead.holder

import android.view.View
import app.gallery.items.BaseGalleryVideoItem
import app.gallery.touch.OnTapListener

class VideoContentViewHolder(
    private val videoContentViewController: BaseGalleryVideoItem,
    view: View
): BaseAdViewHolder(videoContentViewController, view), OnTapListener {
    override fun onTap() = videoContentViewController.onTap()
}
