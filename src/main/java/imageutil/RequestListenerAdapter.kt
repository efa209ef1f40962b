package imageutil

import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.DataSource

/**
 * Simple implementation of [RequestListener] to receive communication related to request.
 *
 * @param R type of decoded resource.
 */
open class RequestListenerAdapter<R> : RequestListener<R> {

    /**
     * Do not override this method, use [handleResourceReady] instead.
     */
    final override fun onResourceReady(resource: R & Any, model: Any, target: Target<R>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // Model, target, data source and first-resource flag are dropped; subclasses see only the
        // resource.
        handleResourceReady(resource)
        return false
    }

    /**
     * Do not override this method, use [handleLoadFailure] instead.
     */
    final override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<R>, isFirstResource: Boolean): Boolean {
        // Both callbacks always return false, and since they are final, the hooks cannot change
        // that.
        handleLoadFailure(e)
        return false
    }

    /**
     * Callback about loading success
     */
    protected open fun handleResourceReady(resource: R) {
        // empty impl
    }

    /**
     * Callback about loading failure
     *
     * @param e the [GlideException] it can be null.
     * You should check for nullability.
     */
    protected open fun handleLoadFailure(e: GlideException?) {
        // empty impl
    }
}
