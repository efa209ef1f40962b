package app.nativead.di

import ads.autoopen.DefaultBannerLoggerMode
import ads.autoopen.ExperimentKeys
import ads.autoopen.FcBiddingMaxManager
import ads.fullscreen.FullScreenNativeConfig
import ads.miteza.bidding.NativeAdCriterion
import ads.nativerender.NativeAdListBuilder
import ads.nativeview.fullscreen.NativeRendererSetBuilder
import ads.smartcache.SmartCacheParamsProvider
import app.fragment.injection.Injector
import app.nativeads.NativeAdItemsProvider
import app.shorts.ShortsVisibilityChecker
import co.`milavia`.bricks.ads.miteza.nativeads.GoogleNativeAd
import feed.flags.InverseFeedCriterion
import mobi.garlavel.app.features.ShortsCriterion
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting
import solnenia.NativeRendererBuilder
import start.ReadyApp
import start.StartApp

/**
 * Which renderer list draws the feed's ads: with the smart cache's sticky mode (adsSmartCache2 on with
 * sticky_cache_enabled, the ironSource native placement off) the paired ads get the double renderers, otherwise the
 * single ones draw them. This flavour has no vertical feed, so both are the horizontal lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class NativeFeedAdFactoryTest {

    @Test
    fun stickyCacheDrawsTheFeedAdWithTheDoubleRenderers() {
        ReadyApp.start()
        val app = RuntimeEnvironment.getApplication()
        val experiments = Injector.getAppComponent().messageProvider
        val adsOff = Injector.getAppComponent().contentAdsCriterion
        val fullScreen = FullScreenNativeConfig(experiments)
        val maxFix = FcBiddingMaxManager(experiments)
        val single = NativeAdListBuilder(app, DefaultBannerLoggerMode, fullScreen, maxFix)
        val double = NativeRendererBuilder(app, DefaultBannerLoggerMode, fullScreen, maxFix)
        val ad = GoogleNativeAd.GoogleStaticNativeAd(app, GoogleNativeAd())
        // The feed's view type of the ad and whether its renderer pairs it, from the registry the graph provides.
        fun drawn() = NativeFeedAdFactory().createRendererRegistry(
            InverseFeedCriterion(ShortsVisibilityChecker(ShortsCriterion())), { single },
            { NativeRendererSetBuilder(app, DefaultBannerLoggerMode, fullScreen, maxFix) }, { double },
            { NativeAdItemsProvider(app, DefaultBannerLoggerMode, maxFix) },
            SmartCacheParamsProvider(experiments, NativeAdCriterion(adsOff, experiments)), adsOff,
        ).let { registry -> registry.findRenderer(ad)!!.let { registry.viewTypeOf(it) to it.isDoubleNativeRenderer } }
        fun fetched(name: String, params: Map<String, Any>, enabled: Boolean = true) =
            RawAppSetting(name, params.toMutableMap(), mutableMapOf("enabled" to enabled))
        val singleAd = single.buildAdList().indexOfFirst { it.supports(ad) } to false
        val pairedAd = double.buildRenderers().indexOfFirst { it.supports(ad) } to true

        assertEquals(singleAd, drawn())
        experiments.adsSmartCache2.rawAppSetting = fetched(ExperimentKeys.ADS_SMART_CACHE, mapOf("sticky_cache_enabled" to false))
        assertEquals(singleAd, drawn())
        experiments.adsSmartCache2.rawAppSetting = fetched(ExperimentKeys.ADS_SMART_CACHE, mapOf("sticky_cache_enabled" to true))
        assertEquals(pairedAd, drawn())
        // The ironSource native placement takes the smart cache off, and its sticky mode with it.
        experiments.ironSourceNativeExperiment.rawAppSetting = fetched(ExperimentKeys.autoOpenThrough5SecBgBidder, mapOf("id" to "B"))
        assertEquals(singleAd, drawn())
    }
}
