/*
 * Produces an AvatarUrlResolver from AppModule.provideSafeModeAuthController, given the
 * AuthSessionManager and StoreSafeModeCriterion. A null result throws NullPointerException.
 */
package app.di3;

import auth.AuthSessionManager;
import app.profile.AvatarUrlResolver;
import safemode.StoreSafeModeCriterion;

public final class LocationFactory {
    public static AvatarUrlResolver provide(AppModule appModule, AuthSessionManager authSessionManager, StoreSafeModeCriterion safeModeCriterion) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideSafeModeAuthController(authSessionManager, safeModeCriterion));
    }
}
