/*
 * Passes the feature settings to AppModule.provideSafeModeCriterion and returns its
 * StoreSafeModeCriterion, throwing NullPointerException if it is null.
 */
package app.di3;

import safemode.StoreSafeModeCriterion;
import app.experiments2.FeatureSettings;

public final class ResourcesFactory {
    public static StoreSafeModeCriterion provideResources(AppModule appModule, FeatureSettings featureSettings) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideSafeModeCriterion(featureSettings));
    }
}
