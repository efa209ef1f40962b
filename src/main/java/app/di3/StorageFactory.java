package app.di3;

import android.app.Application;
import app.auth.strings.SecretKeeper;
import app.installation.InstallationRepository;
import secret.SecretProvider;

public final class StorageFactory implements d30.c_2<SecretProvider> {
    /**
     * InstallationRepository is also an input of SessionFactory, and SecretKeeper is also an input
     * of AuthenticatorFactory.
     */
    public static SecretProvider provide(AppModule appModule, Application application, SecretKeeper secretKeeper, InstallationRepository repository) {
        return d30.e_2.d(appModule.provideSecretProvider(application, secretKeeper, repository));
    }
}
