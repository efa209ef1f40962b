/*
 * A LogDataSource that supports nothing: log drops entries silently, while each of the three reads
 * returns a stream that fails with UnsupportedOperationException once subscribed.
 */
package app.debuglog

import debuglog.DebugLog
import debuglog.LogFilters
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class UnsupportedLogDataSource : LogDataSource {

    /**
     * Empty, so logging through this source never fails, unlike the reads.
     */
    override fun log(priority: Int, tag: String, message: String) {}

    override fun observeLogsAfter(
        timestamp: Long,
        filters: LogFilters,
        limit: Int
    ): Observable<List<DebugLog>> = Observable.error(UnsupportedOperationException())

    override fun fetchLogsAfter(
        timestamp: Long,
        filters: LogFilters,
        limit: Int
    ): Single<List<DebugLog>> = Single.error(UnsupportedOperationException())

    override fun fetchLogsFrom(
        logId: Long?,
        filters: LogFilters,
        limit: Int
    ): Single<List<DebugLog>> = Single.error(UnsupportedOperationException())
}
