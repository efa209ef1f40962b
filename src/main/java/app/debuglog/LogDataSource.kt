/*
 * Declares a reactive log source: one method records an entry, and three return filtered batches
 * capped by a limit.
 */
package app.debuglog

import debuglog.DebugLog
import debuglog.LogFilters
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface LogDataSource {

    fun log(priority: Int, tag: String, message: String)

    /**
     * Returns an Observable, so it may emit several lists over time.
     */
    fun observeLogsAfter(timestamp: Long, filters: LogFilters, limit: Int): Observable<List<DebugLog>>

    fun fetchLogsAfter(timestamp: Long, filters: LogFilters, limit: Int): Single<List<DebugLog>>

    fun fetchLogsFrom(logId: Long?, filters: LogFilters, limit: Int): Single<List<DebugLog>>
}
