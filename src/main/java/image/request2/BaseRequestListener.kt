/*
 * Adapts Glide's RequestListener to two simple hooks that receive only the resource or the
 * exception. Both callbacks return false, so Glide still updates the target as usual.
 */
package image.request2

import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.DataSource

open class BaseRequestListener<R> : RequestListener<R> {

    final override fun onResourceReady(
        resource: R & Any,
        model: Any,
        target: Target<R>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        onResourceReady(resource)
        return false
    }

    final override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<R>,
        isFirstResource: Boolean
    ): Boolean {
        onLoadFailed(e)
        return false
    }

    /**
     * The default does nothing, so a subclass may override only the failure hook.
     */
    protected open fun onResourceReady(resource: R) {}

    // Not meant to be reached without an override.
    protected open fun onLoadFailed(e: GlideException?) {
        throw NullPointerException()
    }
}
