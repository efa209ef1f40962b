package app.debuglog

import debuglog.DebugLog
import debuglog.LogFilters
import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.core.Single as u_2

/**
 * UnsupportedLogDataSource shows that implementations may turn down every query instead of
 * returning results.
 */
interface LogDataSource {

    fun log(priority: Int, tag: String, message: String)

    fun observeLogsAfter(timestamp: Long, filters: LogFilters, limit: Int): n_2<List<DebugLog>>

    fun fetchLogsAfter(timestamp: Long, filters: LogFilters, limit: Int): u_2<List<DebugLog>>

    fun fetchLogsFrom(logId: Long?, filters: LogFilters, limit: Int): u_2<List<DebugLog>>
}
