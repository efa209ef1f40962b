/*
 * Obtains a FraudSensorInitializer by handing the Activity and ConsentStateProvider to
 * AdsModuleFactory.createSdkInitHelper, and rejects a null result through Dagger's provides check.
 */
package app.di3;

import android.app.Activity;
import app.privacy.consent.ConsentStateProvider;
import ads.initializers.FraudSensorInitializer;

public final class ActivityAdsFactory {
    public static FraudSensorInitializer provide(AdsModuleFactory adsModuleFactory, Activity activity, ConsentStateProvider consentStateProvider) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(adsModuleFactory.createSdkInitHelper(activity, consentStateProvider));
    }
}
