/*
 * Produces an InstallationManager through AppModule.provideInstallationInfo. The DeviceIdProvider
 * is a dagger.Lazy handle, so this call does not create it, while the repository and
 * PrivacyController are passed ready.
 */
package app.di3;

import app.installation.DeviceIdProvider;
import app.installation.InstallationManager;
import app.installation.InstallationRepository;
import app.privacy.PrivacyController;

public final class SessionFactory {
    public static InstallationManager provide(AppModule appModule, InstallationRepository repository, dagger.Lazy<DeviceIdProvider> deviceIdProvider, PrivacyController privacyController) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideInstallationInfo(repository, deviceIdProvider, privacyController));
    }
}
