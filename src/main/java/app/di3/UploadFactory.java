package app.di3;

import attestation.AttestationRepository;
import attestation.PlayIntegrityRepository;

public final class UploadFactory implements d30.c_2<AttestationRepository> {
    /**
     * The play integrity repository is passed through as the only input.
     */
    public static AttestationRepository provide(AppModule appModule, PlayIntegrityRepository playIntegrityRepository) {
        return d30.e_2.d(appModule.providePlayIntegrityRepository(playIntegrityRepository));
    }
}
