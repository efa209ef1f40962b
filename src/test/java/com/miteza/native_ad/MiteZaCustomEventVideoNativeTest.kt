/*
 * Checks that AmazonNativeVastInHouseBiddingAd turns the bid extras from amazonBid into a
 * MiteZaVideoNativeAd read from the VAST markup, and that the ad drives a MediaLayout between
 * playing and paused. Results reach Listener synchronously. A bid with empty markup fails as a
 * configuration error, and markup without a media file fails as an invalid response. The last test
 * checks VideoResponseHeaders after VastDefaultHeaderParamsHelper has filled in missing player
 * settings.
 */
package com.miteza.native_ad

import ads.bidding9.BidUrlType
import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.NativeAd2
import ads.nativead.model.NativeAdLoadListener
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import co.n4.AmazonNativeVastInHouseBiddingAd
import com.common.models.AdData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MiteZaCustomEventVideoNativeTest {

    /**
     * Keeps only the loaded ad or the failure; the other callbacks are ignored.
     */
    private class Listener : NativeAdLoadListener {
        var loaded: NativeAd2? = null
        var failed: ErrorInfo? = null
        override fun onNativeAdLoaded(nativeAd: NativeAd2) { loaded = nativeAd }
        override fun onNativeAdLoadFailed(errorInfo: ErrorInfo, failedHbAdData: AdData?) { failed = errorInfo }
        override fun onNativeAdBlocked() {}
        override fun onNativeAdVerified(nativeAd: NativeAd2, adStateResult: String) {}
        override fun onNativeAdParameterTracked(nativeAd: NativeAd2, parameterTracked: BidUrlType, isTracked: Boolean) {}
    }

    /**
     * A minimal inline VAST 3.0 ad with one impression tracker, one click-through and one 480 by
     * 320 mp4 file. 480 / 320 gives the 1.5 aspect ratio asserted below.
     */
    private val vast = """
        <VAST version="3.0"><Ad><InLine>
          <Impression><![CDATA[https://ads.example/imp]]></Impression>
          <Creatives><Creative><Linear>
            <VideoClicks><ClickThrough><![CDATA[https://ads.example/landing]]></ClickThrough></VideoClicks>
            <MediaFiles><MediaFile width="480" height="320" type="video/mp4"><![CDATA[https://ads.example/v.mp4]]></MediaFile></MediaFiles>
          </Linear></Creative></Creatives>
        </InLine></Ad></VAST>
    """.trimIndent()

    /** The extras that the Amazon VAST bidding adapter stores with a won bid. */
    private fun amazonBid(adm: String) = AdData.Builder()
        .localExtras(
            mapOf(
                "AMAZON_FULL_KEYWORDS" to "amzn_vid:bid-7,amznp:tam1",
                "AMAZON_VAST_ADM" to adm,
                "AMAZON_REVENUE" to 0.25,
                "AMAZON_CREATIVE_ID" to "creative-9",
            )
        )
        .build()

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun anAmazonVastBidBecomesAVideoAdThatPlaysInTheFeedLayout() {
        val event = AmazonNativeVastInHouseBiddingAd()
        val playing = mutableListOf<Boolean>()
        // Records each play-state change in order.
        event.setVideoPlayingStateListener { playing += it }
        val listener = Listener()

        // The listener is read right after this call without any waiting, so the load must report
        // before returning.
        event.loadNativeAd(activity, listener, amazonBid(vast))

        val ad = listener.loaded as MiteZaCustomEventVideoNative.MiteZaVideoNativeAd
        assertEquals("https://ads.example/v.mp4", ad.mediaFileUrl)
        assertEquals("https://ads.example/landing", ad.clickThroughUrl)
        assertTrue("https://ads.example/imp" in ad.impressionTrackers)
        assertEquals(1.5, event.aspectRatio(), 0.0)
        // The revenue per view comes from the 0.25 in the bid's extras.
        assertEquals(0.25, event.getAdCreativeIdBundle()!!.revenuePerView!!, 0.0)

        val layout = MediaLayout(activity)
        ad.bindLayout(layout, View(activity), null, FrameLayout(activity), 0, true, false)
        ad.setPlaying(true)
        assertEquals(MediaLayout.Mode.PLAYING, layout.mode)
        // Invalidating stops playback: the listener hears false after true, and the layout drops
        // from PLAYING to PAUSED.
        event.onInvalidate()
        assertEquals(listOf(true, false), playing)
        assertEquals(MediaLayout.Mode.PAUSED, layout.mode)
    }

    @Test
    fun aBidWithoutMarkupOrWithoutAPlayableFileFailsTheLoad() {
        val noMarkup = Listener()
        AmazonNativeVastInHouseBiddingAd().loadNativeAd(activity, noMarkup, amazonBid(""))
        assertEquals(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR, noMarkup.failed?.reason)

        val noMediaFile = Listener()
        AmazonNativeVastInHouseBiddingAd().loadNativeAd(activity, noMediaFile, amazonBid("<VAST version=\"3.0\"/>"))
        assertEquals(ErrorReason.INVALID_RESPONSE, noMediaFile.failed?.reason)
        // A failed load must not also hand out an ad.
        assertNull(noMediaFile.loaded)
    }

    @Test
    fun missingPlayerSettingsTakeTheDefaultsAndBadOnesFailTheLoad() {
        // Only the play-visible percent is given. The helper adds the rest, including the
        // pause-visible percent of 25 asserted below.
        val extras = mutableMapOf<String, String?>(MiteZaCustomEventVideoNative.VideoResponseHeaders.PLAY_VISIBLE_PERCENT to "80")
        VastDefaultHeaderParamsHelper.addDefaultHeaders(extras)
        @Suppress("UNCHECKED_CAST")
        val headers = MiteZaCustomEventVideoNative.VideoResponseHeaders(extras as Map<String, String>)
        assertEquals(80, headers.playVisiblePercent)
        assertEquals(25, headers.pauseVisiblePercent)
        assertTrue(headers.hasValidHeaders())

        // Raising the pause percent to 90 while play stays at 80 turns hasValidHeaders false.
        extras[MiteZaCustomEventVideoNative.VideoResponseHeaders.PAUSE_VISIBLE_PERCENT] = "90"
        assertTrue(!MiteZaCustomEventVideoNative.VideoResponseHeaders(extras as Map<String, String>).hasValidHeaders())
    }
}
