package com.miteza.native_ad

import ads.bidding3.ChainedWaterfallLoader
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.AdPositionPolicy
import ads.nativead.model.NativeAdSourceDefault
import ads.sdkinit.SdkInitManager
import android.Manifest
import android.os.Bundle
import app.activityresult.InitializationRunner
import app.ads.bidding.BiddingLoader
import app.waterfall.WaterfallQueue
import co.`milavia`.bricks.ads.native_ad.DefaultNativeAdManagerFactory
import co.`milavia`.bricks.ads.miteza.nativeads.GoogleNativeAd
import co.`milavia`.bricks.ads.miteza.nativeads.GoogleReplyNativeAdRendererProvider
import com.common.main.MenuActivity
import com.common.models.AdData
import com.miteza.native_ad.waterfall.GarroZaListener
import com.miteza.native_ad.waterfall.GarroZaLoader
import com.miteza.waterfall.impl.WaterfallEntryImpl
import coroutines.CoroutinesDispatchersProvider
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pixalateprebid.NoOpPixalatePrebidController
import start.ReadyApp
import start.StartApp

/**
 * A screen's native ads from the mediation: the repository loads the waterfall its loader finds entry by entry,
 * the dearest first; an entry the network fills with nothing (the AdMob stand-in's no-fill unit) hands the slot to
 * the next, whose placeholder ad is handed out with the renderer that draws it. The placer hears the slot positions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class RealNativeAdMiteZaRepositoryTest {

    private fun entry(price: Double, adUnit: String) = WaterfallEntryImpl(
        price,
        AdData.Builder().adapterName(GoogleNativeAd::class.java.name).name(adUnit)
            .serverExtras(mapOf("code" to adUnit)).localExtras(emptyMap<String, Any>()).build(),
    )

    @Test
    fun anEntryWithoutFillHandsTheSlotToTheNext() {
        ReadyApp.start()
        // A device grants the manifest's internet permission at install; the main screen's ads start the networks' SDKs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET)
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        ReadyApp.runUntil { SdkInitManager.instance.isProviderSet().takeIf { it } }
        val renderer = GoogleReplyNativeAdRendererProvider.provideRenderer(NativeResourcesModelBuilder(), false, false, false, false)
        val repository = RealNativeAdMiteZaRepository(
            activity, ChainedWaterfallLoader(), AdsPositioningData(listOf(2), 5), AdRendererRegistry(listOf(renderer)),
            1, false, SmartCacheParams.defaultParams(), { NoOpPixalatePrebidController() }, CoroutinesDispatchersProvider(),
        )
        val auction = object : BiddingLoader {
            override val garroZaLoader = object : GarroZaLoader {
                override fun setNextLoader(loader: GarroZaLoader?) {}
                override fun getNextLoader(): GarroZaLoader? = null
                override fun cancel() {}
                override fun load(listener: GarroZaListener) =
                    listener.onWaterfall(WaterfallQueue { addAll(listOf(entry(2.0, "feed_native_no_fill"), entry(1.0, "feed_native"))) })
            }
        }
        // The feed's manager as the placer uses it: made for the screen, its positions heard, then reset to load.
        val sdksStarted = object : InitializationRunner {
            override fun runInitialization(extras: Bundle): Observable<Any> = Observable.just(Unit)
        }
        val manager = DefaultNativeAdManagerFactory(auction).create(
            repository, sdksStarted, NativeAdSourceDefault, SmartCacheParams.defaultParams(), true,
        )
        var positions: Pair<List<Int>, Int>? = null
        manager.setLoadedListener(object : AdPositionPolicy {
            override fun applyFixedPositions(fixedPositions: MutableList<Int>, repeatingInterval: Int) {
                positions = fixedPositions to repeatingInterval
            }
        })
        manager.reset()

        val ad = ReadyApp.runUntil { manager.getAds(1).firstOrNull() }.primaryItem

        assertEquals(listOf(2) to 5, positions)
        assertEquals("feed_native", (ad.customEvent as GoogleNativeAd).adData.serverExtras["code"])
        assertEquals(renderer, ad.renderer)
    }
}
