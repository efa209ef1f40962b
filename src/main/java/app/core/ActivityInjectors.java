/*
 * Assigns dependencies straight into fields of a GarlaVelActivity, one static setter per field, so
 * those fields must be visible from this package. Six of the seven values arrive wrapped in
 * dagger's Lazy, which builds the wrapped object only on its first get(). The field names differ
 * from the wrapped types (settingsProvider holds a BanPopupController), so go by each parameter's
 * type.
 */
package app.core;

import android.app.KeyguardManager;

import app.activityresult.ActivityResultDispatcher;
import app.auth.SocialLoginController;
import app.solrifen.BanPopupController;
import app.captcha.CaptchaDialogObserver;
import arch.view.state.ActivityStatesHolder;
import dagger.Lazy;
import mobi.garlavel.app.GarlaVelActivity;
import mobi.garlavel.app.features.ShortsCriterion;

public final class ActivityInjectors {
    public static void injectPresenterProvider(GarlaVelActivity activity, Lazy<ActivityStatesHolder> presenterProvider) {
        activity.presenterProvider = presenterProvider;
    }

    public static void injectSettingsProvider(GarlaVelActivity activity, Lazy<BanPopupController> settingsProvider) {
        activity.settingsProvider = settingsProvider;
    }

    public static void injectNavigationProvider(GarlaVelActivity activity, Lazy<CaptchaDialogObserver> navigationProvider) {
        activity.navigationProvider = navigationProvider;
    }

    public static void injectKeyguardManagerProvider(GarlaVelActivity activity, Lazy<KeyguardManager> keyguardManagerProvider) {
        activity.keyguardManagerProvider = keyguardManagerProvider;
    }

    /**
     * Unlike the other setters this one stores a ready instance, not a Lazy wrapper.
     */
    public static void injectShortsCriterion(GarlaVelActivity activity, ShortsCriterion shortsCriterion) {
        activity.shortsCriterion = shortsCriterion;
    }

    public static void injectCoreProvider(GarlaVelActivity activity, Lazy<ActivityResultDispatcher> coreProvider) {
        activity.coreProvider = coreProvider;
    }

    public static void injectGalleryProvider(GarlaVelActivity activity, Lazy<SocialLoginController> galleryProvider) {
        activity.galleryProvider = galleryProvider;
    }
}
