package ads.banner

import android.app.Activity
import android.content.Context
import android.view.View
import app.ads.errors.AdErrorCode
import app.waterfall.WaterfallQueue
import com.common.models.AdData
import com.miteza.adapter.BaseBannerAd
import com.miteza.base_ad.BannerEventListener
import ads.bidding9.AdSize2
import ads.bidding9.BidUrlType
import ads.nativead.model.NativeAdInfo
import com.miteza.waterfall.impl.WaterfallEntryImpl
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BannerWaterfallTest {

    private lateinit var activity: Activity
    private val loaded = mutableListOf<String?>()
    private val failed = mutableListOf<AdErrorCode>()

    @Before
    fun setUp() {
        tried.clear()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun entry(price: Double, tier: String, adapter: Class<*>) = WaterfallEntryImpl(
        price,
        AdData.Builder().adapterClassName(adapter.name).tierName(tier).adSize(AdSize2.AD_320x50).build(),
    )

    private fun banner() = BannerAdView(activity).apply {
        activity.setContentView(this)
        setBannerAdListener(object : BannerEventListener {
            override fun onBannerLoaded(banner: BannerAdView, baseAd: BaseBannerAd?) {
                loaded += baseAd?.adData?.tierName
                banner.updateAd(baseAd)
            }
            override fun onBannerLoadFailed(banner: BannerAdView, errorCode: AdErrorCode, errorMessage: String?, baseAd: BaseBannerAd?) {
                failed += errorCode
            }
            override fun onBannerAdParameterTracked(banner: BannerAdView, baseAd: BaseBannerAd?, adParameterTracked: BidUrlType, isTracked: Boolean) {}
            override fun onBannerExpanded(banner: BannerAdView, baseAd: BaseBannerAd?) {}
            override fun onBannerCollapsed(banner: BannerAdView, baseAd: BaseBannerAd?) {}
            override fun onBannerViewFailed(banner: BannerAdView, errorCode: AdErrorCode, errorMessage: String?, baseAd: BaseBannerAd?) {}
            override fun onBannerClicked(banner: BannerAdView, baseAd: BaseBannerAd?) {}
            override fun onBannerBlocked(banner: BannerAdView, reason: String, baseAd: BaseBannerAd?) {}
        })
    }

    @Test
    fun bestPricedEntryGoesFirstAndNoFillFallsBackToTheNext() {
        val banner = banner()
        banner.applyWaterfall(WaterfallQueue {
            add(entry(0.5, "cheap", FillingAd::class.java))
            add(entry(2.0, "best", NoFillAd::class.java))
            add(entry(1.0, "second", FillingAd::class.java))
        })
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("best", "second"), tried)
        assertEquals(listOf("second"), loaded)
        assertEquals("placeholder second", (banner.getChildAt(0) as android.widget.TextView).text)
    }

    @Test
    fun waterfallWithoutFillReportsNoFill() {
        val banner = banner()
        banner.applyWaterfall(WaterfallQueue {
            add(entry(1.0, "only", NoFillAd::class.java))
        })
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(AdErrorCode.NO_FILL), failed)
        assertEquals(0, banner.childCount)
    }

    /** A network that fills every request with a placeholder banner. */
    class FillingAd : BaseBannerAd() {
        override fun load(context: Context, data: AdData) {
            adData = data
            tried += data.tierName
            notifyBannerLoaded(android.widget.TextView(context).apply { text = "placeholder ${data.tierName}" })
        }
        override fun getAdCreativeIdBundle(): NativeAdInfo? = null
    }

    /** A network that never fills. */
    class NoFillAd : BaseBannerAd() {
        override fun load(context: Context, data: AdData) {
            adData = data
            tried += data.tierName
            notifyBannerFailed(AdErrorCode.NETWORK_NO_FILL, baseAd = this)
        }
        override fun getAdCreativeIdBundle(): NativeAdInfo? = null
    }

    companion object {
        val tried = mutableListOf<String?>()
    }
}
