/*
 * Produces a NativeBiddingEngine from NativeAdsModule.createNativeAdsFeaturesListener. It takes
 * the same fourteen dependencies as AdsViewFactory, which calls the Alt variant of that method
 * instead, and compared with AdsLoaderFactory it has no AdsPositioningResolver input.
 */
package app.di3;

import android.content.Context;
import ad.analytics.AdEventReporter;
import ads.autoopen.AppExperimentChecker;
import ads.nativead.model.AdSourceType;
import app.settings.swap.AppSettingsManager;
import bidding.factory.FacebookBiddingFactory;
import bidding.factory.NativeBiddingFactory;
import bidding.factory.VastBiddingFactory;
import app.debugpanel.ads.AdsDebugPanelManager;
import app.debugpanel.ads.BannerAdapterFilter;
import app.experiments2.ExperimentSettings;
import mobi.garlavel.app.ab.ads.BiddingExperimentHelper;
import ads.bidding3.NativeBiddingEngine;
import pricing.PriceMapper;
import region.RegionManager;

public final class AdsRequestFactory {
    /**
     * All values pass through in their declared order. The Lazy RegionManager is forwarded
     * unopened, so it is built only on its first get(). A null engine from the module becomes a
     * NullPointerException at this point, which keeps null out of every class that injects
     * NativeBiddingEngine.
     */
    public static NativeBiddingEngine provide(NativeAdsModule nativeAdsModule, Context context, AppSettingsManager appSettingsManager, AdsDebugPanelManager adsDebugPanelManager, AdSourceType adSourceType, AdEventReporter adEventReporter, PriceMapper priceMapper, ExperimentSettings experimentSettings, NativeBiddingFactory nativeBiddingFactory, VastBiddingFactory vastBiddingFactory, FacebookBiddingFactory facebookBiddingFactory, BiddingExperimentHelper biddingExperimentHelper, dagger.Lazy<RegionManager> regionManagerProvider, AppExperimentChecker appExperimentChecker, BannerAdapterFilter bannerAdapterFilter) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule.createNativeAdsFeaturesListener(context, appSettingsManager, adsDebugPanelManager, adSourceType, adEventReporter, priceMapper, experimentSettings, nativeBiddingFactory, vastBiddingFactory, facebookBiddingFactory, biddingExperimentHelper, regionManagerProvider, appExperimentChecker, bannerAdapterFilter));
    }
}
