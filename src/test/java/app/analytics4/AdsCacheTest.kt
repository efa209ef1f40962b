/*
 * Feeds ads of several types into AdsCache and reads back the kept ad and its JSON for each
 * category.
 */
package app.analytics4

import com.google.gson.Gson
import mobi.garlavel.analytics.inner.json.models.Ad
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** The last viewed ad is kept per category (banner, native, fullscreen); other kinds are not kept. */
class AdsCacheTest {

    @Test
    fun latestAdIsKeptPerCategoryAndOtherKindsAreIgnored() {
        val cache = AdsCache(Gson())
        val firstBanner = Ad(adType = "banner", tier = "t1")
        val biddingBanner = Ad(adType = "banner_bidding", tier = "t2", adId = "a9")
        cache.cacheAd(firstBanner)
        // banner and banner_bidding share one category, so the second replaces the first.
        cache.cacheAd(biddingBanner)
        cache.cacheAd(Ad(adType = "native_comments", position = 3))
        // mrec fits no category and changes nothing; no fullscreen ad was cached, so its JSON is
        // null.
        cache.cacheAd(Ad(adType = "mrec"))

        assertSame(biddingBanner, cache.getBannerAd())
        // Fields left unset are absent from the JSON, since Gson skips nulls by default.
        assertEquals("""{"type":"banner_bidding","tier":"t2","id":"a9"}""", cache.getBannerAdJson())
        assertEquals("""{"type":"native_comments","position":3}""", cache.getNativeAdJson())
        assertNull(cache.getFullscreenAdJson())
    }
}
