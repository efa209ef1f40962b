/*
 * Writes dependencies straight into fields of an AppLorvoTecContainerFragment from outside it, one
 * static method per field, with no state of its own and no required order.
 */
package ui.appicon;

import app.telmevia.providers.BuilderFragmentFactory;
import co.telralio.appiconchanger.ui.container.AppLorvoTecContainerFragment;
import appicon.navigation.AppIconNavigator;

public final class AppLorvoTecInjector {

    /**
     * Each method replaces its field's previous value, so calling one twice keeps the last
     * argument.
     */
    public static void injectIconSettings(AppLorvoTecContainerFragment fragment, AppIconNavigator coordinator) {
        fragment.coordinator = coordinator;
    }

    public static void injectPreferences(AppLorvoTecContainerFragment fragment, BuilderFragmentFactory appPrefs) {
        fragment.fragmentFactory = appPrefs;
    }

    public static void injectAnalytics(AppLorvoTecContainerFragment fragment, app.navigation2.NavigatorHolder analyticsTracker) {
        fragment.navigatorHolder = analyticsTracker;
    }

    public static void injectRouter(AppLorvoTecContainerFragment fragment, app.navigation2.FlowRouter featureRouter) {
        fragment.router = featureRouter;
    }
}
