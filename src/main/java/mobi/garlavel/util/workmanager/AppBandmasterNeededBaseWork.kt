/*
 * Gates work on installation readiness. The work runs only when the base checks pass, the injected
 * InstallationManager has been set, and it reports a non-null installationId.
 */
package mobi.garlavel.util.workmanager

import android.content.Context
import androidx.work.WorkerParameters
import app.installation.InstallationManager
import app.logging.Logger
import javax.inject.Inject

abstract class AppBandmasterNeededBaseWork(
    context: Context,
    workerParams: WorkerParameters
) : BaseWork(context, workerParams) {

    @Inject
    lateinit var installation: InstallationManager

    override fun isWorkAllowed(): Boolean {
        // Short-circuit order matters: isInstallationReady runs only after the base checks pass
        // and the field is injected, and a false result makes BaseWork return retry.
        return super.isWorkAllowed() && ::installation.isInitialized && isInstallationReady()
    }

    private fun isInstallationReady(): Boolean {
        return try {
            installation.installationId != null
        } catch (e: Exception) {
            // Any exception while reading the id is logged and counted as not ready, so the job is
            // retried rather than failed.
            Logger.logException(e)
            false
        }
    }
}
