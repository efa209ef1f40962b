/*
 * Loads native ads from several network adapters and draws each with the renderer the app uses for
 * it: AppLovin MAX, Inneractive MREC, Google, ironSource LevelPlay, Meta, Prebid VAST and the
 * in-house VAST event. It then checks the row's views and the events the ad's listener hears.
 * Before each test, every network's start is registered with SdkInitManager. Some are runners that
 * emit at once, while Inneractive and ironSource get their own initializer classes. Fills set on
 * MaxNativeAdLoader and InneractiveAdSpotManager are cleared after each test. Two helpers connect
 * the steps: load waits for loadNativeAd's result, and render builds a renderer's row and binds
 * the ad into it.
 */
package co.`milavia`.bricks.ads.miteza.nativead

import ads.bidding9.BidUrlType
import ads.bidding9.NativeResourcesModelBuilder
import ads.initializers.InneractiveInitializer
import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.NativeAd2
import ads.nativead.model.NativeAdLoadListener
import ads.nativead.model.NativeAdRenderer
import ads.applovin.LevelPlayInitializer
import ads.sdkinit.MapSdkInitProvider
import ads.sdkinit.SdkInitManager
import ads3.DefaultAdSettings
import ads.vast.VastNativeAd
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.activityresult.InitializationRunner
import app.gdpr3.GdprState
import co.`milavia`.bricks.ads.applovin.R
import co.`milavia`.bricks.ads.facebook.R as FacebookR
import co.`milavia`.bricks.ads.ironsource.R as IronSourceR
import co.`milavia`.bricks.ads.miteza.nativead.renderers.miteza.ApplovinCommentsRendererProvider
import co.`milavia`.bricks.ads.miteza.nativeads.GoogleNativeAd
import co.`milavia`.bricks.ads.miteza.nativeads.InneractiveNativeMRECAd
import co.`milavia`.bricks.ads.miteza.nativeads.renderers.InneractiveCommentsMrecRendererProvider
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.common.models.AdData
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.miteza.native_ad.BaseNativeAd
import com.miteza.native_ad.CustomEventNative
import com.miteza.nativeads.FacebookNativeAd
import com.miteza.nativeads.FacebookNativeEvent
import com.miteza.native_ad.MediaLayout
import com.miteza.native_ad.MiteZaCustomEventVideoNative
import com.miteza.native_ad.NativeVideoController.PlaybackState
import io.reactivex.rxjava3.core.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.prebid.mobile.api.rendering.VideoView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NativeAdRenderersTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A single consent state, emitted once to both the Inneractive and the LevelPlay initializer.
     */
    private val gdpr = GdprState(false, false, null, null, null, false, false, false, false)

    /**
     * Keeps the last loaded ad or load error. The load helper polls these two fields to know when
     * to stop waiting, and the other callbacks are ignored.
     */
    private class Loads : NativeAdLoadListener {
        var loaded: NativeAd2? = null
        var failed: ErrorInfo? = null
        override fun onNativeAdLoaded(nativeAd: NativeAd2) { loaded = nativeAd }
        override fun onNativeAdLoadFailed(errorInfo: ErrorInfo, failedHbAdData: AdData?) { failed = errorInfo }
        override fun onNativeAdBlocked() {}
        override fun onNativeAdVerified(nativeAd: NativeAd2, adStateResult: String) {}
        override fun onNativeAdParameterTracked(nativeAd: NativeAd2, parameterTracked: BidUrlType, isTracked: Boolean) {}
    }

    /**
     * Writes each callback as a word, in order, so a test can compare the exact sequence of
     * impressions and clicks.
     */
    private class Events : BaseNativeAd.NativeEventListener {
        val seen = ArrayList<String>()
        override fun onAdImpressed() { seen += "impression" }
        override fun onAdImpressedSdk() { seen += "sdk impression" }
        override fun onAdClicked() { seen += "click" }
        override fun onAdViewFailed(errorInfo: ErrorInfo) { seen += "view failed" }
    }

    @Before
    fun sdksStartThroughTheSdkInitManager() {
        val started = object : InitializationRunner {
            // Emits one value straight away, standing for a network start that succeeds.
            override fun runInitialization(extras: Bundle): Observable<Any> = Observable.just(Any())
        }
        val applovin = SdkInitManager.AdNetwork.APPLOVIN
        val inneractive = SdkInitManager.AdNetwork.INNERACTIVE
        val google = SdkInitManager.AdNetwork.GOOGLE
        val ironSource = SdkInitManager.AdNetwork.IRONSOURCE
        val facebook = SdkInitManager.AdNetwork.FACEBOOK
        // Each of the five networks gets an entry both in the runner map and in the list.
        SdkInitManager.instance.setInitProvider(
            MapSdkInitProvider(
                mapOf(
                    applovin to started, inneractive to InneractiveInitializer(app, Observable.just(gdpr)), google to started,
                    ironSource to LevelPlayInitializer(app, Observable.just(gdpr), null, false), facebook to started,
                ),
                listOf(applovin, inneractive, google, ironSource, facebook)
            ),
            false
        )
    }

    @After
    fun noFillAgain() {
        // Without this reset, a fill set in one test would reach the next one, and
        // applovinLoadWithoutFillFailsAsNoFill needs no fill.
        MaxNativeAdLoader.fill = null
        InneractiveAdSpotManager.testCreative = null
    }

    /**
     * Starts the load, then polls up to 200 times with a main-looper idle and a 10 ms sleep
     * between polls, about two seconds. The Loads is returned as soon as either field is set, or
     * after the last poll with both still null.
     */
    private fun CustomEventNative.load(
        serverExtras: Map<String, String>,
        localExtras: Map<String, Any> = emptyMap(),
        context: Context = app,
    ): Loads = Loads().also { loads ->
        loadNativeAd(context, loads, AdData.Builder().serverExtras(serverExtras).localExtras(localExtras).build())
        repeat(200) {
            if (loads.loaded != null || loads.failed != null) return loads
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /**
     * createAdView builds the empty row with no parent. The cast lets renderAdView take the ad
     * whatever the renderer's type argument is.
     */
    @Suppress("UNCHECKED_CAST")
    private fun NativeAdRenderer<*>.render(ad: NativeAd2): ViewGroup =
        (createAdView(app, null) as ViewGroup).also { (this as NativeAdRenderer<NativeAd2>).renderAdView(it, ad) }

    @Test
    fun applovinAdLoadsAfterTheSdkStartsAndShowsInTheCommentRow() {
        // This must be set before load, since the next MAX load hands this ad back.
        MaxNativeAdLoader.fill = MaxNativeAd("Stand-in title", "Acme", "Body text", "Install", null, 1.5f)
        val loads = ApplovinNativeAd().load(mapOf("ad_unit" to "unit-1"))
        // The cast fails the test if the load failed or produced another ad type.
        val ad = loads.loaded as ApplovinNativeAd.ApplovinStaticNativeAd
        assertEquals("Stand-in title", ad.title)
        assertEquals("Acme", ad.sponsored)

        val builder = NativeResourcesModelBuilder()
            .withNativeRootId(co.briroto.x.R.id.llNativeAdContentFrame)
            .withSubtitleId(co.briroto.x.R.id.tvNativeAdSubtitle)
            .withSubtitleText("Advertisement")
            .withDefaultIconImageDrawableId(co.briroto.x.R.drawable.native_placeholder)
        val renderer = ApplovinCommentsRendererProvider.provideRenderer(builder, false, false, false, false)
        val events = Events().also { ad.setNativeEventListener(it) }
        val row = renderer.render(ad)

        assertEquals("Stand-in title", row.findViewById<TextView>(R.id.applovin_title_view).text.toString())
        assertEquals("Install", row.findViewById<TextView>(R.id.applovin_cta_view).text.toString())
        assertEquals("Advertisement", row.findViewById<TextView>(co.briroto.x.R.id.tvNativeAdSubtitle).text.toString())
        // MAX gave no icon: the builder's default icon stands in.
        assertNotNull(row.findViewById<ImageView>(R.id.applovin_icon_image_view).drawable)
        // The impression is reported as soon as the row is rendered, and it comes through
        // onAdImpressedSdk, not onAdImpressed.
        assertEquals(listOf("sdk impression"), events.seen)

        // The click goes to the first child of the content frame, the view the renderer put there.
        row.findViewById<ViewGroup>(co.briroto.x.R.id.llNativeAdContentFrame).getChildAt(0).performClick()
        assertEquals(listOf("sdk impression", "click"), events.seen)
    }

    @Test
    fun applovinLoadWithoutFillFailsAsNoFill() {
        // No fill is set, since noFillAgain cleared it, so the failure is reported as
        // NETWORK_NO_FILL.
        val loads = ApplovinNativeAd().load(mapOf("ad_unit" to "unit-1"))
        assertNull(loads.loaded)
        assertEquals(ErrorReason.NETWORK_NO_FILL, loads.failed?.reason)
    }

    @Test
    fun applovinEntryWithoutAdUnitFailsAsConfigurationError() {
        // With no ad_unit in the server extras, the failure is a configuration error, not no fill.
        val loads = ApplovinNativeAd().load(emptyMap())
        assertEquals(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR, loads.failed?.reason)
    }

    @Test
    fun fyberMrecLoadsAfterTheSdkStartsAndItsBannerIsBoundIntoTheMrecRow() {
        // Set before load, this creative comes back as the banner, a TextView holding this text.
        InneractiveAdSpotManager.testCreative = "Fyber MREC"
        val loads = InneractiveNativeMRECAd().load(mapOf("appID" to "app-1", "spotID" to "spot-1"))
        val ad = loads.loaded as InneractiveNativeMRECAd.InneractiveStaticNativeAd
        val events = Events().also { ad.setNativeEventListener(it) }

        val renderer = InneractiveCommentsMrecRendererProvider.provideRenderer(NativeResourcesModelBuilder(), false, false, false, false)
        val row = renderer.render(ad)
        val frame = row.findViewById<ViewGroup>(co.`milavia`.bricks.ads.R.id.mrec_content_view)
        assertEquals("Fyber MREC", (frame.getChildAt(0) as TextView).text.toString())
        assertEquals(listOf("sdk impression"), events.seen)

        // clear takes the banner out of the MREC frame, leaving the frame empty.
        renderer.clear(row, ad)
        assertEquals(0, frame.childCount)
    }

    @Test
    fun admobAdIsDrawnInTheFeedByTheRenderTypesGoogleRenderer() {
        // No fill is set up for Google. The load must still yield a GoogleStaticNativeAd, or the
        // cast fails.
        val ad = GoogleNativeAd().load(mapOf("code" to "feed_native")).loaded as GoogleNativeAd.GoogleStaticNativeAd
        val model = NativeResourcesModelBuilder()
            .withNativeRootId(co.briroto.x.R.id.llNativeRoot)
            .withTitleId(co.briroto.x.R.id.tvNativeAdTitle)
            .withTextId(co.briroto.x.R.id.tvNativeAdText)
            .withCallToActionId(co.briroto.x.R.id.bNativeAdCallToAction)
        val renderer = DefaultAdSettings.googleNativeRendererMiteZa(model)
        assertTrue(renderer.supports(ad))
        // The stub member comes first in the feed's lists: it holds a slot's place and takes no loaded ad.
        assertFalse(DefaultAdSettings.stubNativeFeedRendererMiteZa(model).supports(ad))
        val events = Events().also { ad.setNativeEventListener(it) }
        val row = renderer.render(ad)

        // The title, text and button show the loaded ad's fixed values in the ids the model names.
        assertEquals("AdMob native ad", row.findViewById<TextView>(co.briroto.x.R.id.tvNativeAdTitle).text.toString())
        assertEquals("Placeholder creative", row.findViewById<TextView>(co.briroto.x.R.id.tvNativeAdText).text.toString())
        assertEquals("Open", row.findViewById<TextView>(co.briroto.x.R.id.bNativeAdCallToAction).text.toString())
        // The row's views are the SDK ad view's assets: a tap on the title is the ad's click.
        row.findViewById<TextView>(co.briroto.x.R.id.tvNativeAdTitle).performClick()
        assertEquals(listOf("click"), events.seen)
    }

    @Test
    fun applovinAdIsDrawnInTheFeedByTheRenderTypesApplovinRenderer() {
        // This is the same kind of MAX ad as in the comment-row test, here drawn by the feed's
        // AppLovin renderer from DefaultAdSettings.
        MaxNativeAdLoader.fill = MaxNativeAd("Feed title", "Acme", "Body text", "Install", null, 4f)
        val ad = ApplovinNativeAd().load(mapOf("ad_unit" to "unit-1")).loaded as ApplovinNativeAd.ApplovinStaticNativeAd
        val model = NativeResourcesModelBuilder()
            .withNativeRootId(co.briroto.x.R.id.llNativeAdContentFrame)
            .withSubtitleId(co.briroto.x.R.id.tvNativeAdSubtitle)
            .withDefaultIconImageDrawableId(co.briroto.x.R.drawable.native_placeholder)
        val renderer = DefaultAdSettings.applovinNativeRendererMiteZa(model)
        assertTrue(renderer.supports(ad))
        val events = Events().also { ad.setNativeEventListener(it) }
        val row = renderer.render(ad)

        assertEquals("Feed title", row.findViewById<TextView>(R.id.applovin_title_view).text.toString())
        assertEquals("Install", row.findViewById<TextView>(R.id.applovin_cta_view).text.toString())
        row.findViewById<ViewGroup>(co.briroto.x.R.id.llNativeAdContentFrame).getChildAt(0).performClick()
        // As in the comment row, the SDK impression arrives with rendering, and the click follows
        // it.
        assertEquals(listOf("sdk impression", "click"), events.seen)
    }

    @Test
    fun prebidVastAdPlaysInTheFullscreenFeedLookOfTheRenderTypesPrebidVastRenderer() {
        // This Prebid VAST ad is built straight from markup and a PrebidVastSdkNativeAd, not
        // through an adapter load.
        val ad = VastNativeAd(app, "<VAST><Ad id=\"1\"/></VAST>", PrebidVastSdkNativeAd())
        val events = Events().also { ad.setNativeEventListener(it) }
        // One main-looper idle after loadAd lets any posted loading work run before the ad is
        // rendered.
        ad.loadAd()
        ShadowLooper.idleMainLooper()

        val renderer = DefaultAdSettings.prebidVastSdkRenderer(NativeResourcesModelBuilder(), isHintOverlayEnabled = true)
        assertTrue(renderer.supports(ad))
        val row = renderer.render(ad)
        // The fullscreen look's player container, the one the builder names, holds the ad's video view.
        val player = row.findViewById<ViewGroup>(com.prebid.rendering.R.id.a).getChildAt(0) as VideoView
        // A tap on the video view reports only the click, with no impression before it.
        player.performClick()
        assertEquals(listOf("click"), events.seen)
    }

    @Test
    fun ironSourceAdLoadsAfterLevelPlayStartsAndIsRegisteredInItsLayoutByTheRenderTypesIronSourceRenderer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Loaded with an activity as its context, not the application.
        val loads = IronSourceNativeBidding().load(mapOf("app_key" to "app-key"), context = activity)
        val ad = loads.loaded as IronSourceNativeBidding.IronSourceStaticNativeAd
        val renderer = DefaultAdSettings.ironSourceNativeMediationRenderer(NativeResourcesModelBuilder(), isHintOverlayEnabled = true)
        assertTrue(renderer.supports(ad))
        val events = Events().also { ad.setNativeEventListener(it) }
        val row = renderer.render(ad)

        assertEquals("ironSource native ad", row.findViewById<TextView>(IronSourceR.id.ironsource_title).text.toString())
        assertEquals("Install", row.findViewById<TextView>(IronSourceR.id.ironsource_cta).text.toString())
        // The icon view holds a drawable once the ad is rendered.
        assertNotNull(row.findViewById<ImageView>(IronSourceR.id.ironsource_icon).drawable)
        // Registered in the SDK's layout: the impression is the SDK's, a tap on its views the ad's click.
        assertEquals(listOf("sdk impression"), events.seen)
        row.findViewById<TextView>(IronSourceR.id.ironsource_body).performClick()
        assertEquals(listOf("sdk impression", "click"), events.seen)
    }

    @Test
    fun metaAdIsDrawnInTheFeedByTheRenderTypesFacebookRendererAndRegisteredWhenThePlacerPreparesIt() {
        // Meta's placement comes in the local "adm" JSON, and the server extras are empty.
        val loads = FacebookNativeEvent().load(emptyMap(), localExtras = mapOf("adm" to """{"placement_id":"feed-1"}"""))
        val ad = loads.loaded as FacebookNativeAd
        val model = NativeResourcesModelBuilder()
            .withNativeRootId(co.briroto.x.R.id.llNativeRoot)
            .withTitleId(co.briroto.x.R.id.tvNativeAdTitle)
            .withTextId(co.briroto.x.R.id.tvNativeAdText)
            .withCallToActionId(co.briroto.x.R.id.bNativeAdCallToAction)
        // The cast lets this renderer take the loaded FacebookNativeAd as a NativeAd2.
        @Suppress("UNCHECKED_CAST")
        val renderer = DefaultAdSettings.facebookNativeRendererMiteZa(model) as NativeAdRenderer<NativeAd2>
        assertTrue(renderer.supports(ad))
        val events = Events().also { ad.setNativeEventListener(it) }
        val row = renderer.render(ad)

        assertEquals("Meta Audience Network native ad", row.findViewById<TextView>(co.briroto.x.R.id.tvNativeAdTitle).text.toString())
        assertEquals("Learn more", row.findViewById<TextView>(co.briroto.x.R.id.bNativeAdCallToAction).text.toString())
        // Rendering alone reports no impression and no click.
        assertTrue(events.seen.isEmpty())

        // prepare registers the row with the ad. One view appears in the ad options frame, and the
        // SDK impression is reported.
        renderer.prepare(row, ad)
        assertEquals(1, row.findViewById<ViewGroup>(FacebookR.id.ad_options_view).childCount)
        assertEquals(listOf("sdk impression"), events.seen)
        row.findViewById<TextView>(co.briroto.x.R.id.tvNativeAdTitle).performClick()
        assertEquals(listOf("sdk impression", "click"), events.seen)
    }

    @Test
    fun inHouseVastAdPlaysInTheFeedsVastLookOfTheRenderTypesVastRendererWhichLeavesPrebidsVastAds() {
        // A single 640 by 360 MediaFile, whose size sets the player's aspect ratio checked below.
        val vast = "<VAST><Ad><InLine><Creatives><Creative><Linear><MediaFiles>" +
            "<MediaFile width=\"640\" height=\"360\">http://127.0.0.1/ad.mp4</MediaFile>" +
            "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"
        // Visibility and buffer thresholds, passed to the video event as server extras.
        val headers = mapOf(
            "play-visible-percent" to "50", "pause-visible-percent" to "10",
            "impression-min-visible-percent" to "50", "impression-visible-ms" to "1000", "max-buffer-ms" to "1000",
        )
        val loads = Loads()
        MiteZaCustomEventVideoNative().loadNativeAd(
            app, loads,
            AdData.Builder()
                .localExtras(mapOf("com_mopub_native_json" to JSONObject().put("video", vast)))
                .serverExtras(headers)
                .build()
        )
        // loads is read with no waiting, so this event must report its result within loadNativeAd.
        val ad = loads.loaded as MiteZaCustomEventVideoNative.MiteZaVideoNativeAd
        val events = Events().also { ad.setNativeEventListener(it) }

        val model = NativeResourcesModelBuilder()
            .withLayout(co.briroto.x.R.layout.native_ad_in_house_vast)
            .withNativeRootId(co.briroto.x.R.id.llNativeRoot)
            .withVastAdContainerId(co.briroto.x.R.id.mlVastAd)
        val renderer = DefaultAdSettings.vastNativeRendererMiteZa(model)
        assertTrue(renderer.supports(ad))
        // A Prebid VAST ad does not belong to this renderer. prebidVastSdkRenderer draws those.
        assertFalse(renderer.supports(VastNativeAd(app, "<VAST/>", PrebidVastSdkNativeAd())))
        val row = renderer.render(ad)

        // The video plays in a media layout in the look's VAST container, sized to the creative.
        val container = row.findViewById<ViewGroup>(co.briroto.x.R.id.mlVastAd)
        // Its aspect ratio is the MediaFile's width over its height: 640 / 360 ≈ 1.778.
        val media = container.getChildAt(0) as MediaLayout
        assertEquals(640.0 / 360.0, media.aspectRatio, 1e-9)
        // A tap on the media layout's first child starts playback.
        media.getChildAt(0).performClick()
        assertEquals(PlaybackState.PLAYING, ad.playbackState)
        // A tap on the ad's row is the ad's click.
        row.performClick()
        assertEquals(listOf("click"), events.seen)

        // clear pauses the video and empties the VAST container.
        renderer.clear(row, ad)
        assertEquals(PlaybackState.PAUSED, ad.playbackState)
        assertEquals(0, container.childCount)
    }
}
