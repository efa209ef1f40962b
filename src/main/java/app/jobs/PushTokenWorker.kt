/*
 * Refreshes the push token only while a registration exists, sending the outcome to the
 * registrar's success or error callbacks. It reports Retry if registration is still present
 * afterwards.
 */
package app.jobs

import javax.inject.Inject
import android.content.Context
import app.push2.PushTokenRegistrar
import app.push2.PushTokenRegistrar2

class PushTokenWorker @Inject constructor(private val worker: PushTokenRegistrar, private val manager: PushTokenRegistrar2) {
    fun registerPushToken(context: Context, token: String?, fromFCM: Boolean, idWorker: String): WorkResult {
        val registered = manager.isRegistered
        // Without an existing registration there is nothing to refresh, so the work counts as
        // done.
        if (!registered) {
            return WorkResult.Success
        }
        worker.obtainToken(
            context, token, fromFCM
        ) { manager.fetchFirebaseToken(fromFCM) }
            .subscribe({ registerId: String? -> manager.onUpdateSuccess(registerId, fromFCM, idWorker) }) { error: Throwable ->
                manager.onUpdateError(error, fromFCM, idWorker)
            }
        // isRegistered is read again after subscribing, so the result depends on the registration
        // state at that moment.
        return if (manager.isRegistered) {
            WorkResult.Retry
        } else {
            WorkResult.Success
        }
    }
}
