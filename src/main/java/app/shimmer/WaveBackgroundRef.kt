package app.shimmer

import javax.inject.Inject
import android.app.Activity
import app.bitmap.BitmapPoolHolder
import app.logging.Logger

/**
 * Ref-counted holder of the comments background resources.
 *
 * The first [acquire] prepares the resources and the [release] matching the last acquire frees
 * them. The [WaveBackground] instance itself is held strongly for the holder's whole life.
 */
class WaveBackgroundRef @Inject constructor(activity: Activity, bitmapPoolProvider: BitmapPoolHolder) {

    private val background: WaveBackground = WaveBackground(activity, bitmapPoolProvider.pool)
    private var refCount: Int = 0

    fun acquire() {
        // Only the first acquire prepares, so nested acquires share one tiled drawable.
        if (refCount == 0) background.prepareTiledBackground()
        refCount += 1
    }

    fun get(): WaveBackground {
        if (refCount <= 0) Logger.warn("trying to use unbinded comments resources")
        return background
    }

    fun release() {
        refCount -= 1
        // Resources are freed only when the count returns exactly to zero.
        if (refCount == 0) background.releaseTiledBackground()
        Logger.assertCondition("bind and unbind unbalanced", refCount < 0)
    }
}
