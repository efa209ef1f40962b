package app.telmevia.di;

import app.telmevia.providers.BuilderFragmentFactory;

import co.telralio.telmevia.ui.container.TelmeViaContainerFragment;

import navigation.NavigatorHolder;

import navigationhost.NavigationHost;

import routing.Router;

/**
 * Writes fields of TelmeViaContainerFragment from another package, so those fields must stay
 * public. Each setter assigns only the field in its body, with no null check.
 */
public final class TelmeViaFragmentInjector {

    public static void setBadgeRouter(TelmeViaContainerFragment instance, NavigationHost router) {
        instance.router = router;
    }

    public static void setBadgeBinder(TelmeViaContainerFragment instance, BuilderFragmentFactory supportFragmentFactory) {
        instance.supportFragmentFactory = supportFragmentFactory;
    }

    public static void setBadgeNavigator(TelmeViaContainerFragment instance, NavigatorHolder navigatorHolder) {
        instance.navigatorHolder = navigatorHolder;
    }

    public static void setBadgeCallbacks(TelmeViaContainerFragment instance, Router callbacks) {
        instance.callbacks = callbacks;
    }
}
