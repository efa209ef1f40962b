/*
 * Builds the Intents that open the app's screens: each factory takes a Context plus the screen's
 * arguments and returns an Intent that is not yet started. Arguments travel as extras under fixed
 * string keys, which the receiving activities must read with the same keys. Menu-hosted screens
 * all target MenuActivity and are told apart by their extras, while the restart intent targets
 * whichever launcher alias is enabled.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.common.bans.user.AppealsActivity;
import com.common.gallery.tag.TagsEditActivity;
import com.common.inapp.billing_screen.BillingActivity;
import com.common.main.MenuActivity;
import com.common.onboarding.main.OnboardingActivity;
import com.common.permission.PermissionActivity;
import com.common.profile.settings.common.ProfileSettingsActivity;
import com.common.profile.settings.common.phone.PhoneSettingsActivity;
import com.common.profile.settings.common.privacy.PrivacyActivity;
import com.common.social.auth.AuthActivity;
import com.common.support.SupportActivity;

import intents.IntentHelper;
import ads3.InteractorLocator;
import ads3.ProjectConfigChainsKt;
import app.icon.dynamic.AppIconShortcuts;
import mobi.garlavel.menu.MenuItem;
import intents.EmailIntentBuilder;

import java.util.ArrayList;

import mobi.garlavel.gallery.MonoGalleryIntentInfo;
import mobi.garlavel.rest.content.User;

public class Intents {

    public static Intent createAppealsIntent(Context context) {
        return new Intent(context, AppealsActivity.class);
    }

    /**
     * A null bundle just leaves the intent without extras.
     */
    public static Intent createAuthIntent(Context context, @Nullable Bundle bundle) {
        Intent intent = new Intent(context, AuthActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public static Intent createBillingIntent(Context context) {
        return new Intent(context, BillingActivity.class);
    }

    /**
     * Builds the intent from the link, then lets IntentHelper adjust that same instance before it
     * is returned.
     */
    public static Intent createDeepLinkIntent(String link) {
        Intent intent = EmailIntentBuilder.build(link);
        IntentHelper.prepare(intent);
        return intent;
    }

    public static Intent createMenuIntent(Context context, MenuItem menuItem) {
        Intent intent = new Intent(context, MenuActivity.class);
        // The MenuItem is stored as a Serializable extra, so the cast throws ClassCastException if
        // the item does not implement Serializable.
        intent.putExtra("intent.start_fragment", (java.io.Serializable) menuItem);
        intent.putExtra("intent.restart_fragment", true);
        // setFlags replaces any flags set earlier rather than adding to them.
        intent.setFlags(67108864);
        return intent;
    }

    public static Intent createMonoGalleryIntent(Context context, MonoGalleryIntentInfo intentInfo) {
        Intent intent = new Intent(context, MenuActivity.class);
        // Marks the target as a non-menu screen; the gallery details travel separately under
        // ARG_INTENT_INFO.
        intent.putExtra("intent.nonmenu.fragment", true);
        intent.putExtra("ARG_INTENT_INFO", intentInfo);
        intent.setFlags(67108864);
        return intent;
    }

    public static Intent createOnboardingIntent(Context context, Intent intent) {
        Intent intent2 = new Intent(context, OnboardingActivity.class);
        // The follow-up intent is nested whole as a parcelable extra, so its own extras and flags
        // come along with it.
        intent2.putExtra("NEXT_ACTIVITY_INTENT", intent);
        return intent2;
    }

    public static Intent createPermissionIntent(Context context, String permission) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("intent.permission", permission);
        return intent;
    }

    public static Intent createPhoneSettingsIntent(Context context) {
        return new Intent(context, PhoneSettingsActivity.class);
    }

    public static Intent createPrivacyIntent(Context context, User user) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("intent.user.key", user);
        return intent;
    }

    public static Intent createProfileSettingsIntent(Context context, User user) {
        Intent intent = new Intent(context, ProfileSettingsActivity.class);
        intent.putExtra("intent.profile", user);
        return intent;
    }

    public static Intent createSupportIntent(Context context) {
        return new Intent(context, SupportActivity.class);
    }

    public static Intent createTagsEditIntent(Context context, ArrayList<String> tags) {
        Intent intent = new Intent(context, TagsEditActivity.class);
        intent.putStringArrayListExtra("intent.tags", tags);
        return intent;
    }

    public static Intent createRestartIntent(Context context) {
        // The alias lookup runs first because its class name becomes the component of the returned
        // intent.
        String findEnabledAlias = AppIconShortcuts.INSTANCE.findEnabledAlias(context.getApplicationContext().getPackageManager(), context.getPackageName());
        Intent intent = new Intent(context, ProjectConfigChainsKt.appActivities(InteractorLocator.getInteractor()).getSplashActivityClass());
        // setComponent replaces the splash class given to the constructor, so the intent targets
        // the enabled alias and that constructor class has no effect after this line.
        intent.setComponent(new ComponentName(context, findEnabledAlias));
        intent.setFlags(268468224);
        // Marks the launch as a reset for the receiving activity to read.
        intent.putExtra("intent.reset", true);
        return intent;
    }

}
