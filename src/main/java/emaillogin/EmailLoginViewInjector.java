/*
 * Static setters that each write one dependency straight into a field of an
 * AbstractEmailLoginView. Each setter writes a different field, so calls need no order. Nothing is
 * checked, so a null is stored as given.
 */
package emaillogin;

import app.analytics4.AnalyticsEventSender;
import app.deviceid.KeyboardController;
import app.experiments2.FeatureSettings;
import app.menu2.KeyProvider;

import mobi.garlavel.social.auth.login.email.AbstractEmailLoginView;

public final class EmailLoginViewInjector {

    /**
     * The value lands in appFeaturesHelper, whatever the method and parameter names suggest.
     */
    public static void setTrackingHelper(AbstractEmailLoginView instance, FeatureSettings trackingHelper) {
        instance.appFeaturesHelper = trackingHelper;
    }

    public static void setLoginCallback(AbstractEmailLoginView instance, KeyProvider loginCallback) {
        instance.authReasonProvider = loginCallback;
    }

    public static void setLoginPresenter(AbstractEmailLoginView instance, AnalyticsEventSender loginPresenter) {
        instance.innerEventsTracker = loginPresenter;
    }

    public static void setEmailValidator(AbstractEmailLoginView instance, KeyboardController emailValidator) {
        instance.keyboardController = emailValidator;
    }

    public static void setLoginRouter(AbstractEmailLoginView instance, EmailLoginPresenterApi loginRouter) {
        instance.loginPresenter = loginRouter;
    }
}
