package app.di3;

import android.app.Activity;
import app.analytics4.AnalyticsEventSender;
import app.prefs.AppPreferences;
import garraria.GarraRiaGate;
import app.review.ReviewEligibility;
import app.review.ReviewHost;

public final class ContentAdsFactory implements d30.c_2<ReviewHost> {
    /**
     * Only reviewEligibility is a plain value. The activity, preferences, analytics sender and
     * reminder gate all go to the module as providers, unread here.
     */
    public static ReviewHost provide(GalleryFragmentModule galleryFragmentModule, ReviewEligibility reviewEligibility, c30.a_2<Activity> activityProvider, c30.a_2<AppPreferences> appPreferencesProvider, c30.a_2<AnalyticsEventSender> analyticsEventSenderProvider, c30.a_2<GarraRiaGate> garraRiaGateProvider) {
        return d30.e_2.d(galleryFragmentModule.provideGarraRiaDialog(reviewEligibility, activityProvider, appPreferencesProvider, analyticsEventSenderProvider, garraRiaGateProvider));
    }
}
