package app.di3;

import auth.AuthSessionManager;
import inject.Factory;
import inject.Preconditions;
import ads.analytics2.AdTrackingOptions;
import app.geo.request.LastGeoLocationHolder;
import app.privacy.PrivacyController;

public final class ChatProvider implements Factory<AdTrackingOptions> {
    public static AdTrackingOptions provide(AdsModule adsModule, AuthSessionManager authSessionManager, LastGeoLocationHolder lastGeoLocationHolder, PrivacyController privacyController) {
        // The three arguments go to provideAdSafety in the same order; its result is returned as
        // AdTrackingOptions.
        return Preconditions.checkNotNullFromProvides(adsModule.provideAdSafety(authSessionManager, lastGeoLocationHolder, privacyController));
    }
}
