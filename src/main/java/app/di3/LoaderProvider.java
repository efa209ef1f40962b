/*
 * Builds a RetryIntervalPolicy through AppModule.provideConditionalRepository from a provider of
 * AppFeaturesRetryPolicy and the FeatureSettings.
 */
package app.di3;

import app.analytics4.RetryIntervalPolicy;
import app.analytics4.AppFeaturesRetryPolicy;
import app.experiments2.FeatureSettings;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoaderProvider {
    public static RetryIntervalPolicy provide(AppModule appModule, Provider<AppFeaturesRetryPolicy> provider, FeatureSettings featureSettings) {
        // The policy provider is passed without get(); a null result throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(appModule.provideConditionalRepository(provider, featureSettings));
    }
}
