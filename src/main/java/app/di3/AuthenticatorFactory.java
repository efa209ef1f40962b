/*
 * Creates the retrofit Authenticator through AppModule.provideAuthenticator from the installation
 * manager, auth session manager and SecretKeeper, all passed directly. A null authenticator is
 * rejected with a NullPointerException.
 */
package app.di3;

import auth.AuthSessionManager;
import app.auth.strings.SecretKeeper;
import app.installation.InstallationManager;
import mobi.garlavel.rest.retrofit.Authenticator;

public final class AuthenticatorFactory {
    public static Authenticator provide(AppModule appModule, InstallationManager installationManager, AuthSessionManager authSessionManager, SecretKeeper secretKeeper) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideAuthenticator(installationManager, authSessionManager, secretKeeper));
    }
}
