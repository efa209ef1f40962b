/*
 * Wraps the log DAO. observeLogs delegates to observeAll, and an internal publish processor groups
 * pushed entries into batches of 100 that are sent one at a time to getLogs.
 */
package app.debuglog

import debuglog.DebugLog
import logstore.DebugLogDao
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.processors.FlowableProcessor
import io.reactivex.rxjava3.processors.PublishProcessor

/**
 * [LogsRepository] provides log records.
 */
class LogsRepository(private val daoDebug: DebugLogDao) {

    private var logsStream = createLogsStream()

    private fun createLogsStream(): FlowableProcessor<DebugLog> {
        val stream = PublishProcessor.create<DebugLog>()
        // concatMapCompletable starts the next getLogs only after the previous one completes on
        // the io scheduler; up to 100,000 waiting batches are held before overflow errors.
        stream
            .onBackpressureBuffer()
            .buffer(100)
            .onBackpressureBuffer(100_000)
            .concatMapCompletable(::queryLogs)
            .subscribe()
        return stream
    }

    private fun queryLogs(logs: List<DebugLog>) =
        daoDebug.getLogs(logs).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

    fun observeLogs(): Single<List<DebugLog>> = daoDebug.observeAll()

    private companion object
}
