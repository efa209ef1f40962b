/*
 * Records recent ad actions into a shared crash-log controller. Each handler stores its value in
 * an event-specific field and then fills timestamped slots. General events write the last, first
 * and second slots, success also writes the third, and the retry and last variants write only a
 * failed or loading record plus the first slot. flush clears slots by comparing times against the
 * controller's delays, then tracks and saves.
 */
package app.crashlogs

import javax.inject.Inject
import crashinfo.CrashLogsInfoController
import java.util.concurrent.TimeUnit

class CrashLogsTracker @Inject constructor(crashLogsInfoController: CrashLogsInfoController) {
    private val crashLogsInfo: CrashLogsInfoController = crashLogsInfoController

    private fun clearFirstFields() {
        crashLogsInfo.firstAction = null
        crashLogsInfo.firstAdCreativeId = null
        crashLogsInfo.firstTime = 0
    }

    private fun clearSecondFields() {
        crashLogsInfo.secondAction = null
        crashLogsInfo.secondAdCreativeId = null
        crashLogsInfo.secondTime = 0
    }

    private fun clearThirdFields() {
        crashLogsInfo.thirdAction = null
        crashLogsInfo.thirdAdCreativeId = null
        crashLogsInfo.thirdTime = 0
    }

    private fun saveFirstFields(lastAction: String?, adCreativeId: String?) {
        crashLogsInfo.firstAction = lastAction
        crashLogsInfo.firstAdCreativeId = adCreativeId
        // Milliseconds are truncated to whole seconds; for example, 12_999 ms becomes 12.
        crashLogsInfo.firstTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    private fun saveAllFields(lastAction: String?, adCreativeId: String?) {
        crashLogsInfo.lastAction = lastAction
        crashLogsInfo.lastAdCreativeId = adCreativeId
        crashLogsInfo.lastTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        // The same action and creative id go to the last, first and second slots, but each slot
        // reads the clock separately, so their times can differ by a second.
        saveFirstFields(lastAction, adCreativeId)
        saveSecondFields(lastAction, adCreativeId)
    }

    private fun saveFailedAction(lastAction: String?) {
        crashLogsInfo.failedAction = lastAction
        crashLogsInfo.failedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        saveFirstFields(lastAction, null)
    }

    private fun saveLoadingAction(lastAction: String?) {
        crashLogsInfo.loadingAction = lastAction
        crashLogsInfo.loadingTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        saveFirstFields(lastAction, null)
    }

    private fun saveSecondFields(lastAction: String?, adCreativeId: String?) {
        crashLogsInfo.secondAction = lastAction
        crashLogsInfo.secondAdCreativeId = adCreativeId
        crashLogsInfo.secondTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    private fun saveThirdFields(lastAction: String?, adCreativeId: String?) {
        crashLogsInfo.thirdAction = lastAction
        crashLogsInfo.thirdAdCreativeId = adCreativeId
        crashLogsInfo.thirdTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    fun flush() {
        // Example: with maxDelay 100, minDelay 50, failedTime 200 and loadingTime 0, the second
        // slot is cleared here, and the first and third slots are cleared below.
        if (crashLogsInfo.failedTime > crashLogsInfo.maxDelay) {
            clearSecondFields()
        }
        // This needs a failed or loading time above maxDelay and one above minDelay. For example,
        // failedTime 0 with loadingTime 200 clears the first and third slots but keeps the second.
        if ((crashLogsInfo.failedTime > crashLogsInfo.maxDelay || crashLogsInfo.loadingTime > crashLogsInfo.maxDelay) &&
            (crashLogsInfo.failedTime > crashLogsInfo.minDelay || crashLogsInfo.loadingTime > crashLogsInfo.minDelay)
        ) {
            clearFirstFields()
            clearThirdFields()
        }
        // Clearing runs before tracking so the cleared slots are tracked as cleared; saveChanges
        // persists the result last.
        crashLogsInfo.trackCurrentValues()
        crashLogsInfo.saveChanges()
    }

    fun onFailed(lastFailed: String?) {
        crashLogsInfo.lastFailed = lastFailed
        saveAllFields(lastFailed, null)
    }

    fun onFailedAlt(lastFailed: String?) {
        crashLogsInfo.lastFailed = lastFailed
        saveAllFields(lastFailed, null)
    }

    fun onLoading(lastLoading: String?) {
        crashLogsInfo.lastLoading = lastLoading
        saveAllFields(lastLoading, null)
    }

    fun onShown(lastShown: String?, adCreativeId: String?) {
        crashLogsInfo.lastShown = lastShown
        crashLogsInfo.lastShownAdCreativeId = adCreativeId

        saveAllFields(lastShown, adCreativeId)
    }

    fun onSuccess(lastSuccess: String?, adCreativeId: String?) {
        crashLogsInfo.lastSuccess = lastSuccess
        crashLogsInfo.lastSuccessAdCreativeId = adCreativeId

        // The third slot is written only on success, and its time is read separately from the
        // slots that saveAllFields writes.
        saveThirdFields(lastSuccess, adCreativeId)
        saveAllFields(lastSuccess, adCreativeId)
    }

    fun onFailedWithRetry(lastFailed: String?) {
        crashLogsInfo.failedWithRetry = lastFailed

        saveFailedAction(lastFailed)
    }

    fun onLoadingWithRetry(lastLoading: String?) {
        crashLogsInfo.loadingWithRetry = lastLoading

        // Loading-with-retry also goes through saveFailedAction, so it updates failedAction and
        // failedTime.
        saveFailedAction(lastLoading)
    }

    fun onFailedLast(lastFailed: String?) {
        crashLogsInfo.failedLast = lastFailed

        saveLoadingAction(lastFailed)
    }

    fun onLoadingLast(lastLoading: String) {
        crashLogsInfo.loadingLast = lastLoading

        // Only loadingAction, loadingTime and the first slot change here; the last, second and
        // third slots keep their earlier values.
        saveLoadingAction(lastLoading)
    }
}
