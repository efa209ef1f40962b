package app.telmevia;

import host.NavigationHost;
import routing.Router;

/**
 * Builds the NavigationHost from a Router. In the badge changer component, that Router comes from
 * the memoized settings provider.
 */
public final class BadgeRepositoryFactory implements inject.Factory<NavigationHost> {
    public static NavigationHost createRepository(Router cicerone) {
        return inject.Preconditions.nonNullResult(TelmeViaModule.Companion.provideNavigationHost(cicerone));
    }
}
