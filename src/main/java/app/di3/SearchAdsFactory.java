/*
 * Creates a FraudSensor2 through AdsModuleFactory.createFraudSensorManager from the Context, the
 * criterion, the FraudSensorInitializer type that ActivityAdsFactory produces, and a primitive
 * isAutomatedDevice flag that cannot be null.
 */
package app.di3;

import android.content.Context;
import adcriteria.FraudSensorCriterion;
import ads.initializers.FraudSensorInitializer;
import app.ads.fraudsensor.FraudSensor2;

public final class SearchAdsFactory {
    public static FraudSensor2 provide(AdsModuleFactory adsModuleFactory, Context context, FraudSensorCriterion criterion, FraudSensorInitializer sdkInitHelper, boolean isAutomatedDevice) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(adsModuleFactory.createFraudSensorManager(context, criterion, sdkInitHelper, isAutomatedDevice));
    }
}
