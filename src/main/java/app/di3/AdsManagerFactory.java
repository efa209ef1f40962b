/*
 * Builds the BrareRoHandle by delegating to AdsModuleFactory.createBrareRoHandle with twenty
 * inputs covering bidding listeners, bid storage, experiment criteria, debug-panel state and a
 * Gson instance. The factory holds no state of its own; it only forwards the inputs and
 * null-checks the result.
 */
package app.di3;

import android.content.Context;
import ad.analytics.AdEventReporter;
import adcriteria.ApplovinBannersMediationV2Criterion;
import adcriteria.BannerBrareRoCriterion;
import ads.autoopen.AppExperimentChecker;
import ads.autoopen.BannerValsaNorProvider;
import ads.analytics2.AdTrackingOptions;
import app.settings.swap.AppSettingsManager;
import ads.bidding6.BiddingEventListener;
import bidding2.BannerBiddingListener;
import bids.BidsStorage;
import com.google.gson.Gson;
import app.debugpanel.ads.AdsDebugPanelManager;
import app.debugpanel.ads.BannerAdapterFilter;
import app.experiments2.ExperimentSettings;
import app.experiments2.FeatureSettings;
import app.ads.bidding.BrareRoHandle;
import mobi.garlavel.app.ab.ads.BiddingExperimentHelper;
import pricing.PriceMapper;
import region.RegionManager;

public final class AdsManagerFactory {
    /**
     * PriceMapper, AdEventReporter and RegionManager come in as dagger.Lazy handles and are handed
     * over without get(), so this call constructs none of them. When editing, go by type and
     * position rather than parameter name: for example, the FeatureSettings argument is named
     * contentAdsCriterion and the AdTrackingOptions argument is named interstitialOptions.
     * Forwarding relies only on order, so reorder this list and the module method's list together.
     */
    public static BrareRoHandle provide(AdsModuleFactory adsModuleFactory, Context context, BannerBiddingListener bannerBiddingListener, androidx.lifecycle.q_2 lifecycle, AppSettingsManager appSettingsManager, AdTrackingOptions interstitialOptions, BidsStorage bidsStorage, AdsDebugPanelManager debugPanelManager, BiddingEventListener bannerBidsSource, dagger.Lazy<PriceMapper> priceMapperProvider, dagger.Lazy<AdEventReporter> reporterProvider, BiddingExperimentHelper biddingHelper, FeatureSettings contentAdsCriterion, ExperimentSettings experiment, BannerBrareRoCriterion bannerCriterion, dagger.Lazy<RegionManager> regionManagerProvider, AppExperimentChecker experimentChecker, BannerValsaNorProvider floorProvider, ApplovinBannersMediationV2Criterion mediationCriterion, Gson gson, BannerAdapterFilter bannerAdapterFilter) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(adsModuleFactory.createBrareRoHandle(context, bannerBiddingListener, lifecycle, appSettingsManager, interstitialOptions, bidsStorage, debugPanelManager, bannerBidsSource, priceMapperProvider, reporterProvider, biddingHelper, contentAdsCriterion, experiment, bannerCriterion, regionManagerProvider, experimentChecker, floorProvider, mediationCriterion, gson, bannerAdapterFilter));
    }
}
