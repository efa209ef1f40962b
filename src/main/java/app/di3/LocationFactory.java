package app.di3;

import auth.AuthSessionManager;
import app.profile.AvatarUrlResolver;
import safemode.StoreSafeModeCriterion;

public final class LocationFactory implements d30.c_2<AvatarUrlResolver> {
    /**
     * Forwards the auth session manager and the safe mode criterion unchanged, in that order.
     */
    public static AvatarUrlResolver provide(AppModule appModule, AuthSessionManager authSessionManager, StoreSafeModeCriterion safeModeCriterion) {
        return d30.e_2.d(appModule.provideSafeModeAuthController(authSessionManager, safeModeCriterion));
    }
}
