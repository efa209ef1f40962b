/*
 * Builds the TelmeViaCoordinator for a FlowRouter through TelmeViaModule.Companion.createRouter; a
 * null result throws NullPointerException.
 */
package app.telmevia;

import app.navigation2.FlowRouter;
import badgecoordinator.TelmeViaCoordinator;

public final class BadgeRepositoryFactory {
    public static TelmeViaCoordinator createRepository(FlowRouter cicerone) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(TelmeViaModule.Companion.createRouter(cicerone));
    }
}
