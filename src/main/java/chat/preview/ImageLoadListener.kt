package chat.preview

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * A preview's Glide load: [onError] when it fails, [onReady] with the decoded resource; either way Glide still
 * handles the target itself.
 */
class ImageLoadListener<T : Any>(
    private val onError: () -> Unit,
    private val onReady: (T) -> Unit,
) : RequestListener<T> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
        onError()
        return false
    }

    override fun onResourceReady(resource: T, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        onReady(resource)
        return false
    }
}
