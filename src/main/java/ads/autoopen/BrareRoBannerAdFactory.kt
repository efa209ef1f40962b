package ads.autoopen

import ads.analytics2.AdManager
import ads.analytics2.AdTrackingOptions
import ads.bidding.banner.BannerAdTypeMapper
import ads.bidding.banner.BannerAdapterNameMapper
import ads.bidding.banner.BannerKeywordsMapper
import ads.bidding.banner.BannerWaterfactory
import ads.bidding.banner.DtoWaterfallProvider
import ads.bidding7.NullWaterfallProvider
import ads.bidding7.WaterfallDtoProvider
import ads.bidding9.AdSize2
import ads.miteza.bidding.EmptyWaterfallBidder
import android.app.Activity
import app.activityresult.InitializationRunner
import app.ads.bidding.BrareRoHandle
import app.experiments2.ExperimentSettings
import app.identity.Keyed
import app.prebid.PixalatePrebidController
import co.`milavia`.bricks.ads.in_house_mediation.BrareRoBannerAd
import contentmapping.ContentMappingProvider
import coroutines.CoroutinesDispatchersProvider
import params.BannerViewParams
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider

/**
 * The screens' banner placement: the in-house mediation banner (BrareRoBannerAd), which rotates the ads of the
 * waterfall that the banner waterfall experiment's config carries, each load after the banner auction. The
 * banner slot asks for it only where mediated banners are on (AdsModuleFactory, BannerMediationCriterion). No
 * MAX entry is added (MAX banners are their own experiment) and no ironSource bid; no content mapping is sent,
 * as the feed's mapping is the gallery's own.
 */
class BrareRoBannerAdFactory @Inject constructor(
    private val brareRoHandle: Provider<BrareRoHandle>,
    private val experiments: ExperimentSettings,
    private val adInitializer: InitializationRunner,
    private val prebidController: PixalatePrebidController,
    private val dispatchers: CoroutinesDispatchersProvider,
    private val keywordsMapper: BannerKeywordsMapper,
    private val userDataProvider: AdTrackingOptions,
    private val safetyAdCriterion: AppExperimentChecker,
) : AdFactory {

    override fun createAdManager(activity: Activity): AdManager = BrareRoBannerAd(
        activity = activity,
        bannerBrareRoController = brareRoHandle.get(),
        bannerViewParams = BannerViewParams(
            rotationRateMillis = ROTATION_RATE_MILLIS,
            retryDelayMillis = RETRY_DELAY_MILLIS,
            pauseTimeoutMillis = 0,
            isDebugOverlayEnabled = false,
            adParams = BannerViewParams.AdParams(isRetryEnabled = true),
        ),
        waterfallRepository = WaterfallDtoProvider(object : Keyed {
            override val key: String get() = experiments.bannerInHouseWaterfallV2.waterfall
        }),
        bannerWaterfallFactory = BannerWaterfactory(
            keywordsMapper,
            DtoWaterfallProvider(userDataProvider, BannerAdTypeMapper(), BannerAdapterNameMapper()),
            NullWaterfallProvider(),
            EmptyWaterfallBidder,
            isSafetyAdEnabled = safetyAdCriterion.isEnabled,
            isMediationDisabled = false,
            bannerSize = AdSize2.AD_320x50,
        ),
        adInitializer = adInitializer,
        contentMappingProvider = ContentMappingProvider { emptyList() },
        prebidController = prebidController,
        coroutinesDispatchersProvider = dispatchers,
        isNeedMainSdkInitToBackgroundThread = experiments.adSdkInitializationExperiment.isNotVariantA,
    )

    private companion object {
        /** A shown banner's time on screen and the wait before a failed waterfall is tried again. */
        val ROTATION_RATE_MILLIS = TimeUnit.SECONDS.toMillis(30)
        val RETRY_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(10)
    }
}
