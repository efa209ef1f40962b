/*
 * Produces the AdOnStartCacheLoader through AdsModule.provideInterstitialAdManager, passing
 * twenty-one inputs. These cover the interstitial and app-open on-start configs, the bidding
 * managers and ad savers, the AppInitializer, and the fullscreen showing and gating components.
 * Nothing is computed here beyond forwarding the inputs and Dagger's null check on the result.
 */
package app.di3;

import ads.autoopen.AppLeftStateController;
import app.analytics5.AdLoadAnalytics;
import admobconfig.AdmobInterstitialConfig;
import ads.state.AdStateProvider;
import app.ads.appopen.AppOpenAdHolder;
import app.ad.appopen.AppOpenOnStartConfig;
import biddingsaver.BiddingInterstitialAdSaver;
import promo2.ContentAdsCriterion;
import ads.fullscreen.FullscreenAdGate;
import fullscreenshowing.FullscreenAdShowingManager;
import ads.interstitial.AdGeoEdgeHandler;
import interstitialads.InterstitialAdCoordinator;
import ads.interstitial.bidding.InterstitialBrareRoManager;
import interstitialconfig.MaxInterstitialConfig;
import app.ads.interstitial.InterstitialAdHolder;
import interstitialsaver.MaxInterstitialAdSaver;
import app.interstitial.InterstitialOnStartConfig;
import ads.bidding3.InterstitialBidding;
import interstitial.onstart.cache.AdOnStartCacheLoader;
import app.prebid.PixalatePrebidController;
import app.startup3.AppInitializer;

public final class NavigationFactory {
    /**
     * Two parameters share the type AdmobInterstitialConfig: contentAdsCriterion in third place
     * and adMobInterstitialController in eleventh. Swapping them compiles without error, so keep
     * positions aligned with the module method. Ten dependencies, including
     * FullscreenAdShowingManager, AdStateProvider and InterstitialAdHolder, arrive as dagger.Lazy
     * handles and are forwarded without get(), so this call constructs none of them. Go by type,
     * not name: the InterstitialAdCoordinator is named fullscreenAdShowingManager, and the
     * ContentAdsCriterion is named abTestVideoMetadataHoneypotParsing.
     */
    public static AdOnStartCacheLoader provide(AdsModule adsModule, MaxInterstitialConfig maxInterstitialConfig, AppOpenOnStartConfig appOpenOnStartConfig, AdmobInterstitialConfig contentAdsCriterion, InterstitialAdCoordinator fullscreenAdShowingManager, dagger.Lazy<FullscreenAdShowingManager> fullscreenAdProvider, dagger.Lazy<AdLoadAnalytics> adLoadAnalyticsProvider, dagger.Lazy<AppLeftStateController> appLeftStateControllerProvider, dagger.Lazy<AdStateProvider> adStateProviderProvider, dagger.Lazy<MaxInterstitialAdSaver> interstitialAdSaverProvider, dagger.Lazy<AppOpenAdHolder> appOpenAdHolderProvider, AdmobInterstitialConfig adMobInterstitialController, dagger.Lazy<FullscreenAdGate> fullscreenAdGateProvider, dagger.Lazy<PixalatePrebidController> pixalatePrebidControllerProvider, dagger.Lazy<AdGeoEdgeHandler> adGeoEdgeHandlerProvider, ContentAdsCriterion abTestVideoMetadataHoneypotParsing, AppInitializer appInitializer, InterstitialBrareRoManager interstitialBrareRoManager, InterstitialBidding interstitialBidding, BiddingInterstitialAdSaver biddingInterstitialAdSaver, InterstitialOnStartConfig interstitialOnStartConfig, dagger.Lazy<InterstitialAdHolder> ironSourceInterstitialAdProvider) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(adsModule.provideInterstitialAdManager(maxInterstitialConfig, appOpenOnStartConfig, contentAdsCriterion, fullscreenAdShowingManager, fullscreenAdProvider, adLoadAnalyticsProvider, appLeftStateControllerProvider, adStateProviderProvider, interstitialAdSaverProvider, appOpenAdHolderProvider, adMobInterstitialController, fullscreenAdGateProvider, pixalatePrebidControllerProvider, adGeoEdgeHandlerProvider, abTestVideoMetadataHoneypotParsing, appInitializer, interstitialBrareRoManager, interstitialBidding, biddingInterstitialAdSaver, interstitialOnStartConfig, ironSourceInterstitialAdProvider));
    }
}
