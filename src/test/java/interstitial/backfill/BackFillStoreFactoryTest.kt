/*
 * Builds the back-fill store from an AdsConfig list and an InterstitialRepository that records
 * each cacheImage call and fails for image URLs ending in "broken". The store caches a configured
 * ad and puts it in its state, which is kept through a SavableStateHolder. A store created from
 * that saved state shows the earlier ad without another repository call. awaitUntil idles the main
 * looper in a loop until the store reaches the state being waited for.
 */
package interstitial.backfill

import ads.feature.AdItem
import ads.feature.AdsConfig
import android.os.Looper
import androidx.activity.ComponentActivity
import app.mvi.store.MviStoreFactory
import app.state3.SavableStateHolder
import app.state3.createDefault
import coroutines.CoroutinesDispatchersProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import viewmodel.retained.retainInstanceOwner

/** The back-fill interstitial's store: one of the configured ads is cached for the screen, and kept when the screen is rebuilt. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BackFillStoreFactoryTest {

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val cached = mutableListOf<List<String>>()
    private val repository = object : InterstitialRepository {
        override suspend fun cacheImage(id: String, imageUrl: String, adUrl: String): String? {
            cached += listOf(id, imageUrl, adUrl)
            // A null return means caching failed; otherwise the cached path is "/cache/<id>.png",
            // e.g. "/cache/a1.png" for a1.
            return if (imageUrl.endsWith("broken")) null else "/cache/$id.png"
        }
    }

    private fun store(keeper: SavableStateHolder, vararg ads: AdItem) = BackFillStoreFactory(
        MviStoreFactory(), activity.retainInstanceOwner(true), keeper, CoroutinesDispatchersProvider(),
        AdsConfig(ads.toList(), 5_000, 5), repository,
    ).getStore()

    private fun awaitUntil(done: () -> Boolean) {
        // At most 200 rounds with 10 ms sleeps, about 2 s; if the condition never holds it returns
        // quietly and the assertions that follow fail.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun configuredAdIsCachedForTheScreenAndRestoredWithoutReloading() {
        val keeper = createDefault(null)
        val store = store(keeper, AdItem("a1", "https://img/a1", "https://click/a1", "Open"))
        awaitUntil { store.state.ad != null }

        val ad = store.state.ad!!
        assertEquals("/cache/a1.png", ad.cachePathToImageAd)
        assertEquals("https://click/a1" to "Open", ad.clickUrl to ad.buttonText)
        // Each recorded call holds id, image URL and click URL; a single entry means a1 was cached
        // once.
        assertEquals(listOf(listOf("a1", "https://img/a1", "https://click/a1")), cached)

        // The new store is seeded from the first keeper's saved state, and its config now lists
        // only a2, yet a1 is expected back.
        val restored = store(createDefault(keeper.getState()), AdItem("a2", "https://img/a2", "https://click/a2", null))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("a1", restored.state.ad?.id)
        // Still one recorded call, so restoring did not cache anything again.
        assertEquals(1, cached.size)
    }

    @Test
    fun noAdsOrAFailedCacheLeaveTheScreenFailedWithoutAnAd() {
        val empty = store(createDefault(null))
        val broken = store(createDefault(null), AdItem("b1", "https://img/broken", "https://click/b1", null))
        awaitUntil { broken.state.isFailed }

        // With no ads configured, the store reports failure without any ad to cache.
        assertTrue(empty.state.isFailed)
        assertTrue(broken.state.isFailed)
        assertNull(broken.state.ad)
        // Only b1 was attempted; its null path leaves the store failed with no ad.
        assertEquals(listOf("b1"), cached.map { it[0] })
    }
}
