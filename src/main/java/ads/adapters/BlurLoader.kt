/*
 * Loads an image through Glide, blurs it with radius 25 and sets the result as a view's background
 * with a cross-fade. The target holds the view only through a weak reference, so if the view is
 * collected before loading finishes, nothing is set.
 */
package ads.adapters

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition
import java.lang.ref.WeakReference
import app.logging.Logger
import jp.wasabeef.glide.transformations.BlurTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

internal object BlurLoader {
    private val requestOptions = DrawableCrossFadeFactory.Builder()
        .setCrossFadeEnabled(true)
        .build()

    /**
     * @param sampling sampling factor passed to the blur transformation, 1 by default.
     */
    fun loadBlurredBackground(source: Any?, target: View, sampling: Int = 1) {
        val viewRef = WeakReference(target)
        // The request is bound to the view's context through Glide.with, so it follows that
        // context's lifecycle.
        target
            .context
            .let { Glide.with(it) }
            .load(source)
            .transition(DrawableTransitionOptions.with(requestOptions))
            .transform(BlurTransformation(25, sampling))
            .into(BlurTarget(viewRef))
    }

    /**
     * Sets specified image to specified view as background
     */
    private class BlurTarget(
        val reference: WeakReference<View>
    ) : CustomTarget<Drawable>() {
        /**
         * Leaves the current background in place when the load is cleared.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            Logger.info("custom blur for fullscreen ready")
            // Does nothing when the view has already been collected.
            reference.get()?.background = resource
        }
    }
}
