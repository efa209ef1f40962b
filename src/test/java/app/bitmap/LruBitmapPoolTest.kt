package app.bitmap

import android.graphics.Bitmap
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A bitmap given back to the pool is handed out again for the same size and config. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LruBitmapPoolTest {

    @Test
    fun aReturnedBitmapIsReusedUntilThePoolIsCleared() {
        val pool = LruBitmapPool(1024L * 1024L)
        val bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)

        pool.put(bitmap)
        assertSame(bitmap, pool.getWithConfig(16, 16, Bitmap.Config.ARGB_8888))

        pool.put(bitmap)
        pool.clear()
        assertNotSame(bitmap, pool.getWithConfig(16, 16, Bitmap.Config.ARGB_8888))
    }
}
