package app.telmevia.di;

import app.telmevia.providers.BuilderFragmentFactory;

import co.telralio.telmevia.ui.container.TelmeViaContainerFragment;

import app.navigation2.FlowRouter;
import app.navigation2.NavigatorHolder;

import badgecoordinator.TelmeViaCoordinator;

/**
 * Writes fields of TelmeViaContainerFragment from another package, so those fields must stay
 * public. Each setter assigns only the field in its body, with no null check.
 */
public final class TelmeViaFragmentInjector {

    public static void setBadgeRouter(TelmeViaContainerFragment instance, TelmeViaCoordinator router) {
        instance.coordinator = router;
    }

    public static void setBadgeBinder(TelmeViaContainerFragment instance, BuilderFragmentFactory supportFragmentFactory) {
        instance.fragmentFactory = supportFragmentFactory;
    }

    public static void setBadgeNavigator(TelmeViaContainerFragment instance, NavigatorHolder navigatorHolder) {
        instance.navigatorHolder = navigatorHolder;
    }

    public static void setBadgeCallbacks(TelmeViaContainerFragment instance, FlowRouter callbacks) {
        instance.router = callbacks;
    }
}
