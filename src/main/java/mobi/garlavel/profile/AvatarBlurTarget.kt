/*
 * Glide target that shows the loaded avatar drawable in its ImageView and then calls
 * BlurEffect.applyTo on that view, so the blur runs after each finished load.
 */
package mobi.garlavel.profile

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget
import de.BlurEffect
import com.bumptech.glide.request.transition.Transition

internal class AvatarBlurTarget(view: ImageView) : DrawableImageViewTarget(view) {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        super.onResourceReady(resource, transition)
        BlurEffect.applyTo(view)
    }
}
