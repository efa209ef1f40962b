package app.di3;

import app.telmevia.providers.FragmentBuilder;

public final class AnalyticsTrackerFactory implements d30.c_2<FragmentBuilder<?>> {
    /**
     * Because of the wildcard return type, callers get a FragmentBuilder whose type argument is
     * unknown.
     */
    public static FragmentBuilder<?> provide(ScreenFactory screenFactory) {
        return d30.e_2.d(screenFactory.getInterstitialBackFillScreen());
    }
}
