package app.di3;

import app.installation.DeviceIdProvider;
import app.installation.InstallationManager;
import app.installation.InstallationRepository;
import app.privacy.PrivacyController;

public final class SessionFactory implements d30.c_2<InstallationManager> {
    /**
     * The device id provider is forwarded without being read here, together with the repository
     * and the privacy controller.
     */
    public static InstallationManager provide(AppModule appModule, InstallationRepository repository, c30.a_2<DeviceIdProvider> deviceIdProvider, PrivacyController privacyController) {
        return d30.e_2.d(appModule.provideInstallationInfo(repository, deviceIdProvider, privacyController));
    }
}
