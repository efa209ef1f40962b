package app.shimmer

import android.app.Activity
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.bitmap.BitmapPool
import app.bitmap.putResource
import app.util2.lazyNone
import co.briroto.x.R
import qb.createTiledDrawable

/**
 * Holder of the comments background resources: a horizontally tiled wave drawable
 * whose bitmap is taken from and given back to a bitmap pool.
 */
class WaveBackground(
    private val activity: Activity,
    private val bitmapPool: BitmapPool,
) {

    val maxAgeMillis = 60_000L
    val refreshIntervalMillis = 30_000L

    private val waveDrawable: Drawable? by lazyNone { activity.getDrawable(R.drawable.wave) }

    var tiledDrawable: BitmapDrawable? = null
        private set

    fun prepareTiledBackground() {
        // Throws if the wave drawable resource resolves to null; the bitmap for the tiled copy
        // comes from the bitmap pool.
        val tiledDrawable = createTiledDrawable(bitmapPool, activity.resources, waveDrawable!!)
        // Only the horizontal axis repeats, so the wave tiles side by side.
        tiledDrawable.tileModeX = Shader.TileMode.REPEAT
        this.tiledDrawable = tiledDrawable
    }

    fun releaseTiledBackground() {
        // Gives the drawable's bitmap back to the pool.
        bitmapPool.putResource(tiledDrawable)
        // Cleared so this holder no longer points at a bitmap that the pool owns again.
        tiledDrawable = null
    }

    companion object
}
