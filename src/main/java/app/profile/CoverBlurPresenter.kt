/*
 * Drives blur effects on a profile header, using one BitmapBlurrer for the blurImage view and
 * another for the profileCover view; bindView creates both over the same view. setBitmap always
 * blurs into blurImage at radius 15, and into profileCover only when the radius last stored by
 * applyBlur lies in 1..25. bindView must run first and detach ends the binding. Outside that span,
 * each accessor throws IllegalArgumentException from requireNotNull when its field is null.
 */
package app.profile

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import co.briroto.x.R
import com.bumptech.glide.Glide
import imageutil.BitmapBlurrer
import ui.view.base.ViewHolderBase

class CoverBlurPresenter : CoverEffects {
    private var blurView: CoverViewHolder? = null
    private var blurTarget: BitmapBlurrer? = null
    private var coverTarget: BitmapBlurrer? = null
    /**
     * Starts at 0, which lies outside 1..25, so profileCover is not blurred until applyBlur stores
     * a radius in range; a stored radius of 30 is skipped as well.
     */
    private var blurRadius = 0

    /**
     * Only an empty profileCover receives the raw bitmap; one that already shows an image keeps
     * it, and the bitmap goes to the blurrer alone.
     */
    private fun blurCover(bitmap: Bitmap, radius: Int) {
        if (requireViewHolder().profileCover.drawable == null) {
            requireViewHolder().profileCover.setImageBitmap(bitmap)
        }
        requireBlurTarget().blur(bitmap, radius)
    }

    private fun showCoverBlur(bitmap: Bitmap) {
        val coverImageView: ImageView = requireViewHolder().blurImage
        if (coverImageView.drawable == null) {
            coverImageView.setImageBitmap(bitmap)
        }
        requireCoverTarget().blur(bitmap, 15)
    }

    private fun requireBlurTarget(): BitmapBlurrer {
        return requireNotNull(blurTarget)
    }

    private fun requireCoverTarget(): BitmapBlurrer {
        return requireNotNull(coverTarget)
    }

    private fun requireViewHolder(): CoverViewHolder {
        return requireNotNull(blurView)
    }

    override fun bindView(view: View) {
        blurView = CoverViewHolder(view)
        blurTarget =
            BitmapBlurrer(requireViewHolder().profileCover, Glide.with(view))
        coverTarget =
            BitmapBlurrer(requireViewHolder().blurImage, Glide.with(view))
    }

    override fun release() {
        requireBlurTarget().cancel()
        requireCoverTarget().cancel()
    }

    override fun setBitmap(bitmap: Bitmap) {
        showCoverBlur(bitmap)
        if (blurRadius in 1..25) {
            blurCover(bitmap, blurRadius)
        }
    }

    override fun applyBlur(radius: Int, bitmap: Bitmap, needUpdate: Boolean) {
        blurRadius = radius
        if (needUpdate && blurRadius in 1..25) {
            blurCover(bitmap, blurRadius)
        }
    }

    /**
     * The holder is cleared before release, which touches only the blurrers. Once the targets are
     * nulled, any call but bindView throws.
     */
    override fun detach() {
        requireViewHolder().unbind()
        blurView = null
        release()
        blurTarget = null
        coverTarget = null
    }

    override fun setVisible(isVisible: Boolean) {
        requireViewHolder().blurImage.visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    override fun reset() {
        requireViewHolder().blurImage.setImageDrawable(null)
        release()
    }

    class CoverViewHolder(view: View) :
        ViewHolderBase(view) {
        val blurImage: ImageView by lazyView(R.id.blurImage)
        val profileCover: ImageView by lazyView(R.id.profileCover)

    }
}
