package app.telmevia.providers;

import navigation.NavigationContainer;
import routing.Router;

public final class SettingsFactory implements inject.Factory<Router> {
    /**
     * The Router is taken from the given container. The component passes the same container it
     * uses for the NavigatorHolder.
     */
    public static Router createSettings(NavigationContainer<Router> cicerone) {
        return inject.Preconditions.nonNullResult(RouterModule.getRouter(cicerone));
    }
}
