/*
 * Produces a NativeBiddingEngine by passing every dependency unchanged to
 * NativeAdsModule2.createNativeBrareRoFeaturesListener and checking that the result is not null.
 * Unlike AdsRequestFactory and AdsViewFactory, this path also takes an AdsPositioningResolver.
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
import ads.positioning2.AdsPositioningResolver;
import pricing.PriceMapper;
import region.RegionManager;

public final class AdsLoaderFactory {
    /**
     * Arguments are forwarded in declaration order, so the module method's parameter list must
     * match this one position by position. The RegionManager arrives as a dagger.Lazy handle and
     * is passed on without calling get(), so this call does not create it and it is built on its
     * first get(). A null return throws NullPointerException here rather than reaching the
     * injection site.
     */
    public static NativeBiddingEngine provide(NativeAdsModule2 nativeAdsModule2, Context context, AppSettingsManager appSettingsManager, AdsDebugPanelManager adsDebugPanelManager, AdSourceType adSourceType, AdEventReporter adEventReporter, PriceMapper priceMapper, ExperimentSettings experimentSettings, NativeBiddingFactory nativeBiddingFactory, VastBiddingFactory vastBiddingFactory, FacebookBiddingFactory facebookBiddingFactory, BiddingExperimentHelper biddingExperimentHelper, AdsPositioningResolver adsPositioningResolver, dagger.Lazy<RegionManager> regionManagerProvider, AppExperimentChecker appExperimentChecker, BannerAdapterFilter bannerAdapterFilter) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule2.createNativeBrareRoFeaturesListener(context, appSettingsManager, adsDebugPanelManager, adSourceType, adEventReporter, priceMapper, experimentSettings, nativeBiddingFactory, vastBiddingFactory, facebookBiddingFactory, biddingExperimentHelper, adsPositioningResolver, regionManagerProvider, appExperimentChecker, bannerAdapterFilter));
    }
}
