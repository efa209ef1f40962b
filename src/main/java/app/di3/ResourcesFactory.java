package app.di3;

import safemode.StoreSafeModeCriterion;
import app.experiments2.FeatureSettings;

public final class ResourcesFactory implements d30.c_2<StoreSafeModeCriterion> {
    /**
     * Derives the safe-mode criterion from the feature settings through provideSafeModeCriterion.
     */
    public static StoreSafeModeCriterion provideResources(AppModule appModule, FeatureSettings featureSettings) {
        return d30.e_2.d(appModule.provideSafeModeCriterion(featureSettings));
    }
}
