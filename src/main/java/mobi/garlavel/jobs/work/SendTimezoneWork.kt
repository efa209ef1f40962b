package mobi.garlavel.jobs.work

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.util.workmanager.AppBandmasterNeededBaseWork
import retrofit2.HttpException

/**
 * Tells the backend the device's time zone (the id given in [createInputData]), so that the
 * server times its notifications to the user's day. A refused value is not retried; a network
 * failure or a server error is.
 */
class SendTimezoneWork(context: Context, workerParams: WorkerParameters) :
    AppBandmasterNeededBaseWork(context, workerParams) {

    override fun performWork(params: Data): Result {
        val timezone = params.getString(KEY_TIMEZONE) ?: return Result.failure()
        return try {
            GarlaVelRestRequestRx.App.sendTimezone(timezone).blockingFirst()
            Result.success()
        } catch (e: RuntimeException) {
            val code = (e as? HttpException ?: e.cause as? HttpException)?.code()
            if (code != null && code in 400..499) Result.failure() else Result.retry()
        }
    }

    companion object {
        private const val KEY_TIMEZONE = "SendTimezoneWork.timezone"

        @JvmStatic
        fun createInputData(timezone: String): Data = Data.Builder().putString(KEY_TIMEZONE, timezone).build()
    }
}
