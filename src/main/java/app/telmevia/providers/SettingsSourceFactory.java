package app.telmevia.providers;

import navigation.NavigationContainer;
import routing.Router;

public final class SettingsSourceFactory implements inject.Factory<NavigationContainer<Router>> {

    /**
     * Takes no inputs. The component memoizes the result so Router and NavigatorHolder share it.
     */
    public static NavigationContainer<Router> createSettingsSource() {
        return inject.Preconditions.nonNullResult(RouterModule.createCicerone());
    }

}
