/*
 * Builds the AdEventListener through AdsModuleFactory.createBannerAdListener from an
 * AdEventReporter, a FraudSensorCriterion and providers for FraudSensor2, PixalatePostbidAnalytics
 * and AdInterstitialTracker.
 */
package app.di3;

import ads.analytics2.AdEventListener;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ad.analytics.AdEventReporter;
import app.ads.fraudsensor.FraudSensor2;
import postbid.PixalatePostbidAnalytics;
import app.analytics.ads.AdInterstitialTracker;
import adcriteria.FraudSensorCriterion;

public final class RecommendationProvider {
    public static AdEventListener provide(AdsModuleFactory adsModuleFactory, AdEventReporter adEventReporter, FraudSensorCriterion fraudSensorCriterion, Provider<FraudSensor2> provider, Provider<PixalatePostbidAnalytics> provider2, Provider<AdInterstitialTracker> provider3) {
        // The three providers are forwarded without get(), so none of those objects is created in
        // this method; a null listener throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(adsModuleFactory.createBannerAdListener(adEventReporter, fraudSensorCriterion, provider, provider2, provider3));
    }
}
