/*
 * Turns a Cicerone into a FlowRouter through RouterModule.getRouter. get() asks ciceroneProvider
 * again on every call. The TelmeVia component uses the static createSettings with its own memoized
 * Cicerone.
 */
package app.telmevia.providers;

import javax.inject.Provider;

import app.navigation2.Cicerone;
import app.navigation2.FlowRouter;

public final class SettingsFactory implements dagger.internal.Factory<FlowRouter> {
    private final Provider<Cicerone<FlowRouter>> ciceroneProvider;

    public SettingsFactory(Provider<Cicerone<FlowRouter>> ciceroneProvider) {
        this.ciceroneProvider = ciceroneProvider;
    }

    @Override
    public FlowRouter get() {
        return createSettings(ciceroneProvider.get());
    }

    public static FlowRouter createSettings(Cicerone<FlowRouter> cicerone) {
        // checkNotNullFromProvides throws NullPointerException if RouterModule.getRouter returns
        // null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(RouterModule.getRouter(cicerone));
    }
}
