/*
 * Builds the ReviewHost through GalleryFragmentModule.provideGarraRiaDialog. Only
 * ReviewEligibility is passed as a ready object. The Activity, AppPreferences,
 * AnalyticsEventSender and GarraRiaGate go in as dagger.Lazy handles, so this call creates none of
 * them and each is resolved on its first get().
 */
package app.di3;

import android.app.Activity;
import app.analytics4.AnalyticsEventSender;
import app.prefs.AppPreferences;
import garraria.GarraRiaGate;
import app.review.ReviewEligibility;
import app.review.ReviewHost;

public final class ContentAdsFactory {
    public static ReviewHost provide(GalleryFragmentModule galleryFragmentModule, ReviewEligibility reviewEligibility, dagger.Lazy<Activity> activityProvider, dagger.Lazy<AppPreferences> appPreferencesProvider, dagger.Lazy<AnalyticsEventSender> analyticsEventSenderProvider, dagger.Lazy<GarraRiaGate> garraRiaGateProvider) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(galleryFragmentModule.provideGarraRiaDialog(reviewEligibility, activityProvider, appPreferencesProvider, analyticsEventSenderProvider, garraRiaGateProvider));
    }
}
