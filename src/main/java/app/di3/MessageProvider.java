/*
 * Builds the SafeModeChecker by handing FeatureSettings and a StoreSafeModeCriterion to
 * AppModule.provideSafeModeController.
 */
package app.di3;

import app.experiments2.FeatureSettings;
import app.safemode.SafeModeChecker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import safemodecriteria.StoreSafeModeCriterion;

public final class MessageProvider {
    public static SafeModeChecker provide(AppModule appModule, FeatureSettings featureSettings, StoreSafeModeCriterion storeSafeModeCriterion) {
        // A null checker from the module throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(appModule.provideSafeModeController(featureSettings, storeSafeModeCriterion));
    }
}
