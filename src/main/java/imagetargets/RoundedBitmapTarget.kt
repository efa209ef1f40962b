package imagetargets

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.request.target.BitmapImageViewTarget

/**
 * Puts a loaded bitmap into its image view with rounded corners, and tells whether the bitmap came
 * at once (Glide answers from memory without starting a load), so the caller can skip fading it in.
 */
open class RoundedBitmapTarget(view: ImageView) : BitmapImageViewTarget(view) {

    private var cornerRadius = 0f

    /** True until a load is started; cleared requests begin again with true. */
    var skipAppearAnimation = true
        private set

    fun withCornerRadius(radius: Float): RoundedBitmapTarget = apply { cornerRadius = radius }

    override fun onLoadStarted(placeholder: Drawable?) {
        skipAppearAnimation = false
        super.onLoadStarted(placeholder)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        skipAppearAnimation = true
        super.onLoadCleared(placeholder)
    }

    override fun setResource(resource: Bitmap?) {
        if (resource == null || cornerRadius == 0f) {
            super.setResource(resource)
            return
        }
        view.setImageDrawable(
            RoundedBitmapDrawableFactory.create(view.resources, resource).apply { cornerRadius = this@RoundedBitmapTarget.cornerRadius }
        )
    }
}
