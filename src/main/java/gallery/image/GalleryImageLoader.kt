/*
 * Contract for clearing an ImageView or loading a gallery image into it.
 */
package gallery.image

import android.widget.ImageView
import ui.view.base.ViewAttachable

interface GalleryImageLoader : ViewAttachable {
    fun resetImage(imageView: ImageView)

    /**
     * galleryImage is typed Any, so each implementation decides which image types it accepts.
     */
    fun loadImage(imageView: ImageView,
                  galleryImage: Any)
}
