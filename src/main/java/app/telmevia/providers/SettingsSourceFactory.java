/*
 * Supplies a Cicerone by calling RouterModule.createCicerone on every get(), with no inputs. The
 * TelmeVia component memoizes the result, so it keeps a single Cicerone per component.
 */
package app.telmevia.providers;

import app.navigation2.Cicerone;
import app.navigation2.FlowRouter;

public final class SettingsSourceFactory implements dagger.internal.Factory<Cicerone<FlowRouter>> {

    @Override
    public Cicerone<FlowRouter> get() {
        return createSettingsSource();
    }

    public static Cicerone<FlowRouter> createSettingsSource() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(RouterModule.createCicerone());
    }

}
