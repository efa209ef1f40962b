/*
 * Creates a SecretProvider through AppModule.provideSecretProvider from the Application,
 * SecretKeeper and InstallationRepository, all passed directly. A null provider is rejected with a
 * NullPointerException.
 */
package app.di3;

import android.app.Application;
import app.auth.strings.SecretKeeper;
import app.installation.InstallationRepository;
import keys.SecretProvider;

public final class StorageFactory {
    public static SecretProvider provide(AppModule appModule, Application application, SecretKeeper secretKeeper, InstallationRepository repository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideSecretProvider(application, secretKeeper, repository));
    }
}
