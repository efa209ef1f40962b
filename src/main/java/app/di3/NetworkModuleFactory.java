/*
 * Builds the InitializationRunner through AdsModule.provideMediationInitializer from the
 * Application, SdkInitProvider and ConsentStateProvider, plus a set of experiment, placement,
 * connectivity and SDK-initialization criteria. The factory keeps no state and makes no decisions;
 * it forwards its inputs and null-checks the result.
 */
package app.di3;

import android.app.Application;
import adcriteria.ApplovinBannersMediationV2Criterion;
import ads.autoopen.AdSdkInitializationCriterion;
import ads.autoopen.AppExperimentChecker;
import adexperiments.AutoOpenCriterion;
import ads.miteza.bidding.AdPlacementResolver;
import network.connectivity.ConnectivityInfoProvider;
import app.privacy.consent.ConsentStateProvider;
import app.ads3.ExperimentsFlags;
import app.experiments2.ExperimentSettings;
import app.activityresult.InitializationRunner;
import interstitialconfig.MaxInterstitialConfig;
import ads.positioning2.AdsPositioningExperiment;
import ads.positioning2.AdsPositioningResolver;
import ads.sdkinit.SdkInitProvider;

public final class NetworkModuleFactory {
    /**
     * None of the arguments is wrapped in dagger.Lazy, so Dagger must have each one ready before
     * this call. Parameter names often differ from their types: a ConnectivityInfoProvider is
     * named abTestEmailPreviewFeatureToggle and an AutoOpenCriterion is named adsPlacer. Match by
     * type and position when editing either list.
     */
    public static InitializationRunner provide(AdsModule adsModule, Application application, SdkInitProvider sdkInitProvider, ConsentStateProvider consentStateProvider, ExperimentSettings experimentSettings, ApplovinBannersMediationV2Criterion contentAdsCriterion, AdPlacementResolver nativeAdsPlacer, AdsPositioningResolver criterion, AutoOpenCriterion adsPlacer, AdsPositioningExperiment placer, MaxInterstitialConfig configScope, ConnectivityInfoProvider abTestEmailPreviewFeatureToggle, AppExperimentChecker experimentBaseCriterion, ExperimentsFlags experimentFieldsManager, AdSdkInitializationCriterion initializationCriterion) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(adsModule.provideMediationInitializer(application, sdkInitProvider, consentStateProvider, experimentSettings, contentAdsCriterion, nativeAdsPlacer, criterion, adsPlacer, placer, configScope, abTestEmailPreviewFeatureToggle, experimentBaseCriterion, experimentFieldsManager, initializationCriterion));
    }
}
