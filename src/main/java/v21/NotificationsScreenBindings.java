/*
 * Static setters that inject dependencies into a NotificationsScreenContainer by writing its
 * fields directly, one field per method. The method names do not match the fields they set, so
 * callers must go by parameter type. setViewState stores the fragment factory, setInteractor the
 * navigator holder, setBadgeProvider the router and setRouter the appeal status. setTitleFactory
 * stores the function that builds a notifications listener from an activity.
 */
package v21;

import app.telmevia.providers.BuilderFragmentFactory;

import androidx.appcompat.app.AppCompatActivity;

import ju.NavigatorHolder;

import kotlin.jvm.functions.Function1;

import mobi.garlavel.notificationsscreen.impl.ui.container.NotificationsScreenContainer;

import o21.NotificationsListener;

import q01.Router;

import u21.AppealStatus;

public final class NotificationsScreenBindings {

    public static void setViewState(NotificationsScreenContainer notificationsScreenContainer,
            BuilderFragmentFactory builderFragmentFactory) {
        notificationsScreenContainer.builderFragmentFactory = builderFragmentFactory;
    }

    public static void setInteractor(NotificationsScreenContainer notificationsScreenContainer,
            NavigatorHolder navigatorHolder) {
        notificationsScreenContainer.navigatorHolder = navigatorHolder;
    }

    public static void setBadgeProvider(NotificationsScreenContainer notificationsScreenContainer,
            Router router) {
        notificationsScreenContainer.router = router;
    }

    public static void setRouter(NotificationsScreenContainer notificationsScreenContainer,
            AppealStatus appealStatus) {
        notificationsScreenContainer.appealStatus = appealStatus;
    }

    public static void setTitleFactory(NotificationsScreenContainer notificationsScreenContainer,
            Function1<AppCompatActivity, NotificationsListener> function1) {
        notificationsScreenContainer.notificationsListenerFactory = function1;
    }
}
