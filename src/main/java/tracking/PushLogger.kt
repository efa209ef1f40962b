package tracking

import androidx.work.ListenableWorker
import logging.PrivacyLogger
import javax.inject.Inject

/**
 * The push token's journey (fetch, upload, result) as log lines under one tag, each with the
 * update's id and the thread it ran on, so one update can be followed through the log.
 */
class PushLogger @Inject constructor() {

    private val log get() = PrivacyLogger.tag("PushLogger")

    fun logUpdateStarted(updateId: String?, thread: String) {
        log.log("update %s started on %s", updateId, thread)
    }

    fun logTokenSent(token: String?, thread: String, updateId: String?) {
        log.log("update %s: token %s sent on %s", updateId, token, thread)
    }

    fun logTokenUpdated(token: String?, thread: String, updateId: String?) {
        log.log("update %s: token %s updated on %s", updateId, token, thread)
    }

    fun logUpdateSuccess(token: String?, thread: String, updateId: String?) {
        log.log("update %s: token %s stored on the server, on %s", updateId, token, thread)
    }

    fun logUpdateError(error: Throwable?, thread: String, updateId: String?) {
        log.log(error, "update %s failed on %s", updateId, thread)
    }

    fun logUpdateResult(result: ListenableWorker.Result, updateId: String?, thread: String) {
        log.log("update %s ended with %s on %s", updateId, result, thread)
    }
}
