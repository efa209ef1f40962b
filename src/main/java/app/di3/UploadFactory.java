/*
 * Exposes a PlayIntegrityRepository as an AttestationRepository through
 * AppModule.providePlayIntegrityRepository, failing on a null result.
 */
package app.di3;

import attestation.AttestationRepository;
import attestation.PlayIntegrityRepository;

public final class UploadFactory {
    public static AttestationRepository provide(AppModule appModule, PlayIntegrityRepository playIntegrityRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.providePlayIntegrityRepository(playIntegrityRepository));
    }
}
