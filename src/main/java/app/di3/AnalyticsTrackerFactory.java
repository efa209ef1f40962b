/*
 * Returns ScreenFactory.getInterstitialBackFillScreen as a FragmentBuilder with an unknown type
 * argument, failing on null.
 */
package app.di3;

import app.telmevia.providers.FragmentBuilder;

public final class AnalyticsTrackerFactory {
    public static FragmentBuilder<?> provide(ScreenFactory screenFactory) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(screenFactory.getInterstitialBackFillScreen());
    }
}
