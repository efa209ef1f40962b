/*
 * Each call builds fresh FeatureSettings with a raw bitmap_pool_screens value and runs
 * BitmapsStartup.Init.performInit, which replaces BitmapPoolHolder.pool. Reuse is detected by
 * putting a 16x16 ARGB_8888 bitmap into the pool and asking for the same size and config.
 * BitmapPoolHolder is a shared object, so the @After step puts back an UnpooledBitmapPool.
 */
package mobi.garlavel.app.start.regular

import android.app.Application
import android.graphics.Bitmap
import app.bitmap.BitmapPoolHolder
import app.bitmap.UnpooledBitmapPool
import app.experiments2.FeatureSettings
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** The bitmaps startup sizes the shared bitmap pool from the bitmap pool setting: no screens, no reuse. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BitmapsStartupTest {

    @After
    fun resetPool() {
        BitmapPoolHolder.pool = UnpooledBitmapPool()
    }

    private fun reusesBitmapsWith(screens: Double): Boolean {
        val settings = FeatureSettings()
        // The setting is set raw, as a parsed snapshot would set it: the screens count in params
        // and the enabled flag in the internal params.
        settings.bitmapPoolParams.rawAppSetting = RawAppSetting(
            "bitmap_pool_android", mutableMapOf("bitmap_pool_screens" to screens), mutableMapOf("enabled" to true)
        )
        val app = RuntimeEnvironment.getApplication()
        runBlocking { BitmapsStartup.Init(app, BitmapPoolHolder, settings).performInit() }

        val bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)
        BitmapPoolHolder.pool.put(bitmap)
        // An identity check: getting the very same instance back means the pool kept it.
        return BitmapPoolHolder.pool.getWithConfig(16, 16, Bitmap.Config.ARGB_8888) === bitmap
    }

    @Test
    fun poolFollowsTheScreensSetting() {
        assertTrue(reusesBitmapsWith(4.0))
        // Both calls run against the same holder, so the second performInit must replace the pool
        // installed by the first.
        assertFalse(reusesBitmapsWith(0.0))
    }
}
