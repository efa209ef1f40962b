package app.di2;

import ads.feature.AdsStateHolder;

import dagger.internal.Preconditions;

/**
 * Provider class for creating and supplying an instance of {@link AdsStateHolder}.
 *
 * It uses the {@link InterstitialBackFillModule} to get the dependency.
 */
public final class ResultHandleProvider {

    /**
     * Provides an instance of {@link AdsStateHolder} for a given component.
     *
     * @param component The {@link InterstitialComponent} instance passed to the module.
     * @return An instance of {@link AdsStateHolder}.
     */
    public static AdsStateHolder provideResultHandle(
            InterstitialComponent component) {
        // Each call asks the module again with the given component; this class keeps no state.
        return Preconditions.checkNotNullFromProvides(InterstitialBackFillModule.INSTANCE.provideInterstitialBackFillFeature(component));
    }
}
