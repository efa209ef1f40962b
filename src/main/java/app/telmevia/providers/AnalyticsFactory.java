/*
 * Turns a Cicerone into a NavigatorHolder through RouterModule.getNavigatorHolder. The instance
 * form calls ciceroneProvider.get() on every get(), so whether the Cicerone is shared depends on
 * the provider it was given. The static createAnalytics is what the TelmeVia component calls
 * directly.
 */
package app.telmevia.providers;

import javax.inject.Provider;

import app.navigation2.Cicerone;
import app.navigation2.FlowRouter;
import app.navigation2.NavigatorHolder;

public final class AnalyticsFactory implements dagger.internal.Factory<NavigatorHolder> {
    private final Provider<Cicerone<FlowRouter>> ciceroneProvider;

    public AnalyticsFactory(Provider<Cicerone<FlowRouter>> ciceroneProvider) {
        this.ciceroneProvider = ciceroneProvider;
    }

    @Override
    public NavigatorHolder get() {
        return createAnalytics(ciceroneProvider.get());
    }

    public static NavigatorHolder createAnalytics(Cicerone<FlowRouter> cicerone) {
        // A null result from RouterModule throws NullPointerException instead of being returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(RouterModule.getNavigatorHolder(cicerone));
    }
}
