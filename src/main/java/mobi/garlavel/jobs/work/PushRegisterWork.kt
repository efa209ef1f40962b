package mobi.garlavel.jobs.work

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import app.jobs.PushTokenWorker
import javax.inject.Inject
import mobi.garlavel.util.workmanager.AppBandmasterNeededBaseWork

/**
 * Registers a new push token with the backend for the current installation; the token and whether
 * it came from FCM travel in the work's input ([createInputData]).
 */
class PushRegisterWork(context: Context, workerParams: WorkerParameters) :
    AppBandmasterNeededBaseWork(context, workerParams) {

    @Inject
    lateinit var pushTokenWorker: PushTokenWorker

    override fun performWork(params: Data): Result = pushTokenWorker
        .registerPushToken(applicationContext, params.getString(KEY_TOKEN), params.getBoolean(KEY_FCM, false), id.toString())
        .toListenableResult()

    companion object {
        private const val KEY_TOKEN = "PushRegisterWork.token"
        private const val KEY_FCM = "PushRegisterWork.fcm"

        @JvmStatic
        fun createInputData(token: String?, fcmPush: Boolean): Data =
            Data.Builder().putString(KEY_TOKEN, token).putBoolean(KEY_FCM, fcmPush).build()
    }
}
