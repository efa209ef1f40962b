/*
 * Shows a gallery image in an ImageView as a CroppableDrawable. When the shorts criterion is
 * enabled, it first fits the bitmap to the view's width and centers it vertically, using one
 * Matrix that is reused on every call. attach and detach do nothing.
 */
package app.gallery.shorts

import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import bitmap.BitmapPoolAware
import drawables.CroppableDrawable
import gallery.image.GalleryImageLoader
import mobi.garlavel.app.features.ShortsCriterion

class ShortsImageBinder(
    private val criterion: ShortsCriterion
) : GalleryImageLoader {
    private val matrix: Matrix = Matrix()

    override fun loadImage(imageView: ImageView, galleryImage: Any) {
        // A galleryImage that is not BitmapPoolAware throws ClassCastException here.
        val source = galleryImage as BitmapPoolAware
        if (criterion.isEnabled()) {
            with(imageView) {
                scaleType = ImageView.ScaleType.MATRIX
                this@ShortsImageBinder.matrix.apply {
                    reset()
                    val measuredWidth = imageView.measuredWidth
                    val scale = measuredWidth / source.width.toFloat()
                    setScale(scale, scale)
                    postTranslate(0f, 0f)
                    // height is the view's height. For example, a view 1000 wide and 1000 high
                    // with a 500x400 source gives scale 2 and a scaled height of 800, so the
                    // offset is (1000-800)/2 = 100.
                    postTranslate(0f, (height - source.height * scale) / 2)
                }
                imageMatrix = this@ShortsImageBinder.matrix
            }
        }
        imageView.setImageDrawable(CroppableDrawable(source))
    }

    override fun resetImage(imageView: ImageView) {
        imageView.setImageDrawable(null)
    }

    override fun attach(view: View, args: Bundle) = Unit

    override fun detach() = Unit
}
