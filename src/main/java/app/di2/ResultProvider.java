package app.di2;

import ads.feature.AdsFeatureEvents;

import dagger.internal.Preconditions;

/**
 * Provider class for creating and supplying an instance of {@link AdsFeatureEvents}.
 *
 * It retrieves the dependency from the {@link InterstitialBackFillModule}.
 */
public final class ResultProvider {

    /**
     * Provides an instance of {@link AdsFeatureEvents}.
     *
     * This static method retrieves an instance of {@code AdsFeatureEvents} from the
     * {@code InterstitialBackFillModule} companion object and ensures the returned
     * value is non-null.
     *
     * @return The {@link AdsFeatureEvents} instance.
     */
    public static AdsFeatureEvents provideResult() {
        // Unlike provideResultHandle, this takes no component; the module supplies the
        // value on each call.
        return Preconditions.checkNotNullFromProvides(InterstitialBackFillModule.INSTANCE
                .provideInterstitialBackFillNav());
    }

}
