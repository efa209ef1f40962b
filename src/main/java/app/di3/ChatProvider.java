/*
 * Builds AdTrackingOptions by passing the auth session, last geolocation holder and privacy
 * controller to AdsModule.provideAdSafety.
 */
package app.di3;

import auth.AuthSessionManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ads.analytics2.AdTrackingOptions;
import app.geo.request.LastGeoLocationHolder;
import app.privacy.PrivacyController;

public final class ChatProvider {
    public static AdTrackingOptions provide(AdsModule adsModule, AuthSessionManager authSessionManager, LastGeoLocationHolder lastGeoLocationHolder, PrivacyController privacyController) {
        // A null result from provideAdSafety becomes a NullPointerException here rather than
        // later, where the options are used.
        return Preconditions.checkNotNullFromProvides(adsModule.provideAdSafety(authSessionManager, lastGeoLocationHolder, privacyController));
    }
}
