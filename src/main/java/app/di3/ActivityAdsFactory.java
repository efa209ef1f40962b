package app.di3;

import android.app.Activity;
import app.privacy.consent.ConsentStateProvider;
import ads.initializers.FraudSensorInitializer;

public final class ActivityAdsFactory implements d30.c_2<FraudSensorInitializer> {
    /**
     * This return type is the FraudSensorInitializer that SearchAdsFactory takes as an input.
     */
    public static FraudSensorInitializer provide(AdsModuleFactory adsModuleFactory, Activity activity, ConsentStateProvider consentStateProvider) {
        return d30.e_2.d(adsModuleFactory.createSdkInitHelper(activity, consentStateProvider));
    }
}
