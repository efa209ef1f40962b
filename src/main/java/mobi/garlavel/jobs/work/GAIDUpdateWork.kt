package mobi.garlavel.jobs.work

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import app.jobs.AdvertisingIdWorker
import javax.inject.Inject
import mobi.garlavel.util.workmanager.AppBandmasterNeededBaseWork

/**
 * Sends the device's advertising id to the backend once the installation is registered;
 * WorkJobScheduler retries it with backoff while Play services or the network are not there.
 */
class GAIDUpdateWork(context: Context, workerParams: WorkerParameters) :
    AppBandmasterNeededBaseWork(context, workerParams) {

    @Inject
    lateinit var advertisingIdWorker: AdvertisingIdWorker

    override fun performWork(params: Data): Result = advertisingIdWorker.sendAdvertisingId().toListenableResult()
}
