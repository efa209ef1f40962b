/*
 * Blurs a bitmap through Glide by loading it with a BlurTransformation followed by a transparent
 * ColorFilterTransformation, then delivers the drawable into a target. The target is either passed
 * in or built around an ImageView. The isBlurring flag lets only one request run at a time: blur
 * sets it, and it is cleared by the request listener on success or failure, or by cancel, which
 * also clears the Glide target.
 */
package imageutil

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import bitmaps.BitmapDrawables
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import device.DeviceInfo
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.transition.Transition
import app.logging.SoftAssertions
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation

/**
 * Creates a blurred version of a source [Bitmap].
 * The result will be drawn into the target passed to the constructor.
 *
 * To cancel the process, call [cancel].
 * Note: [cancel] stops [BitmapBlurrer] from running any further blur operation.
 */
class BitmapBlurrer(private val target: Target<Drawable>, private val requestManager: RequestManager) {

    /**
     * A recycled bitmap or an off-main-thread call only reports a soft assertion and returns. A
     * hardware bitmap or a non-positive sampling value throws IllegalArgumentException.
     */
    fun blur(bitmap: Bitmap, radius: Int = 25, sampling: Int = 1) {
        // Checks
        if (bitmap.isRecycled) {
            SoftAssertions.fail("try to work with recycled bitmap")
            return
        }
        if (!DeviceInfo.isMainThread()) {
            SoftAssertions.fail("blur must run on main thread")
            return
        }
        if (BitmapDrawables.isHardwareBitmap(bitmap)) {
            throw IllegalArgumentException("Bluring hardware accelerated bitmaps is not supported")
        }
        // A call made while a blur is in flight is dropped, not queued. Because this check comes
        // before the sampling check, blur(b, sampling = 0) during a running blur returns quietly
        // instead of throwing.
        if (isBlurring) {
            return // Do not run anymore blur operation.
        }

        if (sampling <= 0) {
            throw IllegalArgumentException("sampling should be more than 0")
        }
        // Do work
        isBlurring = true
        // The flag is set before the request starts, so any blur call made before the listener
        // fires is ignored.
        requestManager
                .load(bitmap)
                .apply(
                        RequestOptions()
                                .transform(BlurTransformation(radius, sampling), ColorFilterTransformation(Color.TRANSPARENT))
                )
                .listener(requestListener)
                .into(target)
    }

    /**
     * After cancel, isBlurring is false, so the next blur call starts a new request.
     */
    fun cancel() {
        // Stop blur process.
        isBlurring = false
        // Cleanup glide's target
        requestManager.clear(target)
    }

    /**
     * The ImageView target only sets the ready drawable; a failed load or a cleared resource
     * leaves the view's current image untouched.
     */
    constructor(targetView: ImageView, requestManager: RequestManager) : this(object : CustomViewTarget<ImageView, Drawable>(targetView) {

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            view.setImageDrawable(resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
        }

        override fun onResourceCleared(placeholder: Drawable?) {
        }
    }, requestManager)

    private var isBlurring = false

    /**
     * Both callbacks return false, so Glide still passes the result or failure on to the target.
     */
    private val requestListener: RequestListener<Drawable> = object : RequestListener<Drawable> {

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            isBlurring = false
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            isBlurring = false
            return false
        }
    }
}
