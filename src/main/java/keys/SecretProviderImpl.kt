package keys

import android.app.Application
import app.auth.strings.SecretKeeper
import app.installation.InstallationRepository

/**
 * The secrets of this installation, kept from the app's key source and installation; the key
 * source holds none in this build, so there is nothing to hand out.
 */
class SecretProviderImpl(
    private val application: Application,
    private val secretKeeper: SecretKeeper,
    private val installationRepository: InstallationRepository,
) : SecretProvider
