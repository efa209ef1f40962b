/*
 * Produces a NativeBiddingEngine from NativeAdsModule.createNativeAdsFeaturesListenerAlt, with
 * exactly the same parameter types and order as AdsRequestFactory; the two differ only in which
 * module method builds the engine.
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

public final class AdsViewFactory {
    /**
     * Because both factories share types and order, a change to one module method's signature does
     * not imply the other changed, so check each one separately. RegionManager stays behind its
     * dagger.Lazy handle, and a null result is rejected before it can be injected.
     */
    public static NativeBiddingEngine provide(NativeAdsModule nativeAdsModule, Context context, AppSettingsManager appSettingsManager, AdsDebugPanelManager adsDebugPanelManager, AdSourceType adSourceType, AdEventReporter adEventReporter, PriceMapper priceMapper, ExperimentSettings experimentSettings, NativeBiddingFactory nativeBiddingFactory, VastBiddingFactory vastBiddingFactory, FacebookBiddingFactory facebookBiddingFactory, BiddingExperimentHelper biddingExperimentHelper, dagger.Lazy<RegionManager> regionManagerProvider, AppExperimentChecker appExperimentChecker, BannerAdapterFilter bannerAdapterFilter) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule.createNativeAdsFeaturesListenerAlt(context, appSettingsManager, adsDebugPanelManager, adSourceType, adEventReporter, priceMapper, experimentSettings, nativeBiddingFactory, vastBiddingFactory, facebookBiddingFactory, biddingExperimentHelper, regionManagerProvider, appExperimentChecker, bannerAdapterFilter));
    }
}
