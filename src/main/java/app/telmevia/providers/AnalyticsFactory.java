package app.telmevia.providers;

import navigation.NavigationContainer;
import navigation.NavigatorHolder;
import routing.Router;

public final class AnalyticsFactory implements inject.Factory<NavigatorHolder> {
    /**
     * The holder is taken from the given container. The component passes the same container it
     * uses for the Router.
     */
    public static NavigatorHolder createAnalytics(NavigationContainer<Router> cicerone) {
        return inject.Preconditions.nonNullResult(RouterModule.getNavigatorHolder(cicerone));
    }
}
