/*
 * Creates CrashData records, each stamped with the logs info that LogsInfoWatcher returns at call
 * time. createCrashData takes a trace, type and reason. createNativeCrashData fixes the type to
 * Native, leaves trace and reason null and passes the WebView diagnostics, which are all optional
 * and null by default.
 */
package analytics.crash

import mobi.garlavel.analytics.logs.events.custom.CrashData
import mobi.garlavel.analytics.logs.events.custom.CrashType
import logs.LogsInfoWatcher
import javax.inject.Inject

class CrashDataFactory @Inject constructor(
    private val logsInfoWatcher: LogsInfoWatcher
) {

    fun createCrashData(
        trace: String?,
        crashType: CrashType,
        reason: String? = null
    ): CrashData {
        // The arguments are positional: type, trace, reason, then logs info.
        return CrashData(
            crashType,
            trace,
            reason,
            logsInfoWatcher.getLogsInfo()
        )
    }

    fun createNativeCrashData(
        terminationApiEnabled: Boolean? = null,
        attachedWebViewInvalidCount: Long? = null,
        detachedWebViewInvalidCount: Long? = null,
        webViewCause: Boolean? = null,
        webViewClients: String? = null
    ): CrashData {
        return CrashData(
            CrashType.Native,
            null,
            null,
            logsInfoWatcher.getLogsInfo(),
            terminationApiEnabled,
            attachedWebViewInvalidCount,
            detachedWebViewInvalidCount,
            webViewCause,
            webViewClients
        )
    }
}
