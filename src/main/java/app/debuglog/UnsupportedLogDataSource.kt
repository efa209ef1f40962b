package app.debuglog

import debuglog.DebugLog
import debuglog.LogFilters
import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.core.Single as u_2

/**
 * Logging calls are dropped silently. Every query fails with UnsupportedOperationException rather
 * than returning an empty list, so callers see an error.
 */
class UnsupportedLogDataSource : LogDataSource {

    override fun log(priority: Int, tag: String, message: String) {}

    override fun observeLogsAfter(
        timestamp: Long,
        filters: LogFilters,
        limit: Int
    ): n_2<List<DebugLog>> = n_2.error(UnsupportedOperationException())

    override fun fetchLogsAfter(
        timestamp: Long,
        filters: LogFilters,
        limit: Int
    ): u_2<List<DebugLog>> = u_2.error(UnsupportedOperationException())

    override fun fetchLogsFrom(
        logId: Long?,
        filters: LogFilters,
        limit: Int
    ): u_2<List<DebugLog>> = u_2.error(UnsupportedOperationException())
}
