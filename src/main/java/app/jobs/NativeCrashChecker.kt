/*
 * Clears out native crash dump files and reports a crash event when any dump is new.
 * processDumpDir deletes every dump in the given directory, renames dumps it cannot delete with
 * the "_ignored" suffix, and skips suffixed dumps when deciding whether to report. When reporting,
 * it builds crash data and passes it to the crash events processor after a one-second delay on
 * GlobalScope. If the WebView analytics feature is on, that data also carries counts parsed from a
 * stored preference string and a check of recent process exit reasons. processDumpDir returns
 * Success on every path.
 */
package app.jobs

import javax.inject.Inject
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.text.TextUtils
import analytics.crash.CrashDataFactory
import crashes.AppCrashedEventsProcessor
import app.experiments2.FeatureSettings
import app.logging.Logger
import app.prefs.AppPreferences
import mobi.garlavel.analytics.logs.events.custom.CrashData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.androidutil.AndroidVersion
import java.io.File

class NativeCrashChecker @Inject constructor(
    private val crashInfoCollector: CrashDataFactory,
    private val appCrashedEventsProcessor: AppCrashedEventsProcessor,
    private val prefs: AppPreferences,
    private val activityManager: ActivityManager,
    private val appFeaturesHelper: FeatureSettings
) {

    private fun collectCrashInfo(): CrashData {
        val invalidatedWebViewSnapshot =
            prefs.getString("mobi.garlavel.app.Prefs.PREF_INVALIDATED_WEBVIEW_CLIENTS_SNAPSHOT", "")!!
        // Counts come only from the separator characters: for "a@b!" broken is 1 and corrupted is
        // (1 + 1) - 1 = 1, while an empty string gives 0 for both.
        val brokenWebViewsCount = invalidatedWebViewSnapshot.count { it == '!' }
        val corruptedWebViewsCount =
            if (invalidatedWebViewSnapshot.isEmpty()) {
                0
            } else {
                (invalidatedWebViewSnapshot.count { it == '@' } + 1) - brokenWebViewsCount
            }
        val crashedWithWebview = hasWebViewCrash()
        return crashInfoCollector
            .createNativeCrashData(
                appFeaturesHelper.terminationApiParams.isEnabled,
                corruptedWebViewsCount.toLong(),
                brokenWebViewsCount.toLong(),
                crashedWithWebview,
                invalidatedWebViewSnapshot
            )
    }

    private fun hasWebViewCrash(): Boolean {
        // getHistoricalProcessExitReasons needs Android R or higher, so older versions always
        // report no WebView crash.
        if (!AndroidVersion.isROrHigher()) {
            return false
        }

        // Take last 3 process exit reasons
        val errorsList =
            activityManager.getHistoricalProcessExitReasons(
                null,
                0,
                CRASH_COUNT
            )
        // The size check runs on the unfiltered list, so after filtering checkErrors can hold
        // fewer than two entries.
        if (errorsList.size < 2) {
            // We don't have enough data to decide
            return false
        }

        // Filter out exits of the Metrica process
        val errors =
            errorsList.filter { !it.processName.endsWith(METRICA_PROCESS_NAME_EXTENSION) }
        val checkErrors = errors.take(2)

        // At least one of the first 2 exits must be a native crash
        if (checkErrors.none { it.reason == ApplicationExitInfo.REASON_CRASH_NATIVE }) {
            return false
        }

        // One of the first 2 exits must belong to a WebView process that didn't exit by itself
        return checkErrors.any {
            // A WebView process that exited by itself or for an unspecified reason does not count.
            it.processName.startsWith(WEB_VIEW_PACKAGE_NAME) &&
                    it.reason != ApplicationExitInfo.REASON_EXIT_SELF &&
                    it.reason != ApplicationExitInfo.REASON_OTHER
        }
    }

    private fun deleteDump(dump: File): Boolean {
        return dump.delete()
    }

    fun processDumpDir(dirName: String?): WorkResult {
        if (TextUtils.isEmpty(dirName)) {
            return WorkResult.Success
        }
        val crashDir = File(dirName)
        if (!crashDir.isDirectory || !crashDir.exists()) {
            // Crash dump dir doesn't exist
            return WorkResult.Success
        }
        val dumps = crashDir.listFiles()
        if (dumps == null || dumps.isEmpty()) {
            // No dumps found in crash dump dir
            return WorkResult.Success
        }
        var isSendCrash = false
        for (dump in dumps) {
            val dumpName = dump.absolutePath
            val isIgnoredDump = dumpName.endsWith(IGNORED_DUMP_POSTFIX)
            // Once set, the flag stays true, so one dump without the suffix is enough to send a
            // single event for the whole batch.
            isSendCrash = !isIgnoredDump || isSendCrash

            // Deleting all dumps except for ones that previously couldn't be deleted
            // and renaming ones that can't be removed
            val isDeleted =
                try {
                    deleteDump(dump)
                } catch (e: SecurityException) {
                    Logger.logException(e)
                    false
                }
            // Already-suffixed dumps that still can't be deleted are left as they are, so they are
            // retried each run without triggering a report. The renameTo result is ignored.
            if (!isDeleted && !isIgnoredDump) {
                try {
                    dump.renameTo(File(dump.absolutePath + IGNORED_DUMP_POSTFIX))
                } catch (e: SecurityException) {
                    Logger.logException(e)
                }
            }
        }
        if (isSendCrash) {
            // Sending event
            val crashData = if (appFeaturesHelper.terminationWebViewAnalyticsParams.isEnabled) {
                collectCrashInfo()
            } else {
                crashInfoCollector.createNativeCrashData()
            }
            // Processing is fire-and-forget, so its outcome never changes the returned result.
            GlobalScope.launch {
                delay(1000)
                appCrashedEventsProcessor.process(
                    crashData
                )
            }
        }
        return WorkResult.Success
    }

    companion object {
        private const val CRASH_COUNT = 3
        private const val METRICA_PROCESS_NAME_EXTENSION = ":Metrica"
        private const val WEB_VIEW_PACKAGE_NAME = "com.google.android.webview"
        private const val IGNORED_DUMP_POSTFIX = "_ignored"
    }
}
