package app.core;

import android.app.KeyguardManager;

import app.activityresult.ActivityResultDispatcher;
import app.auth.SocialLoginController;
import app.solrifen.BanPopupController;
import app.captcha.CaptchaDialogObserver;
import arch.view.state.ActivityStatesHolder;
import c30.a_2;
import mobi.garlavel.app.GarlaVelActivity;
import mobi.garlavel.app.features.ShortsCriterion;

/**
 * Each method assigns one activity field. Several field names do not match their types:
 * settingsProvider holds BanPopupController, navigationProvider holds CaptchaDialogObserver,
 * coreProvider holds ActivityResultDispatcher and galleryProvider holds SocialLoginController. Go
 * by the type argument, not the name.
 */
public final class ActivityInjectors {
    public static void injectPresenterProvider(GarlaVelActivity activity, a_2<ActivityStatesHolder> presenterProvider) {
        activity.presenterProvider = presenterProvider;
    }

    public static void injectSettingsProvider(GarlaVelActivity activity, a_2<BanPopupController> settingsProvider) {
        activity.settingsProvider = settingsProvider;
    }

    public static void injectNavigationProvider(GarlaVelActivity activity, a_2<CaptchaDialogObserver> navigationProvider) {
        activity.navigationProvider = navigationProvider;
    }

    public static void injectKeyguardManagerProvider(GarlaVelActivity activity, a_2<KeyguardManager> keyguardManagerProvider) {
        activity.keyguardManagerProvider = keyguardManagerProvider;
    }

    public static void injectShortsCriterion(GarlaVelActivity activity, ShortsCriterion shortsCriterion) {
        activity.shortsCriterion = shortsCriterion;
    }

    public static void injectCoreProvider(GarlaVelActivity activity, a_2<ActivityResultDispatcher> coreProvider) {
        activity.coreProvider = coreProvider;
    }

    public static void injectGalleryProvider(GarlaVelActivity activity, a_2<SocialLoginController> galleryProvider) {
        activity.galleryProvider = galleryProvider;
    }
}
