package app.di3;

import auth.AuthSessionManager;
import app.auth.strings.SecretKeeper;
import app.installation.InstallationManager;
import mobi.garlavel.rest.retrofit.Authenticator;

public final class AuthenticatorFactory implements d30.c_2<Authenticator> {
    /**
     * InstallationManager is the type SessionFactory returns. SecretKeeper is also an input of
     * StorageFactory.
     */
    public static Authenticator provide(AppModule appModule, InstallationManager installationManager, AuthSessionManager authSessionManager, SecretKeeper secretKeeper) {
        return d30.e_2.d(appModule.provideAuthenticator(installationManager, authSessionManager, secretKeeper));
    }
}
