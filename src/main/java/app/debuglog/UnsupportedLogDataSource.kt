package app.debuglog

import debuglog.DebugLog
import debuglog.LogFilters
import p40.n_2
import p40.u_2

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
    ): n_2<List<DebugLog>> = n_2.g0(UnsupportedOperationException())

    override fun fetchLogsAfter(
        timestamp: Long,
        filters: LogFilters,
        limit: Int
    ): u_2<List<DebugLog>> = u_2.o(UnsupportedOperationException())

    override fun fetchLogsFrom(
        logId: Long?,
        filters: LogFilters,
        limit: Int
    ): u_2<List<DebugLog>> = u_2.o(UnsupportedOperationException())
}
