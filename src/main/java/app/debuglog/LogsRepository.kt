package app.debuglog

import debuglog.DebugLog
import logstore.DebugLogDao
import io.reactivex.rxjava3.core.Single as u_2
import io.reactivex.rxjava3.processors.FlowableProcessor as a_2
import io.reactivex.rxjava3.processors.PublishProcessor as b_2

/**
 * [LogsRepository] provides log records.
 */
class LogsRepository(private val daoDebug: DebugLogDao) {

    /**
     * Built once, when the repository is constructed. daoDebug is a constructor property, so it is
     * already set when queryLogs is referenced here.
     */
    private var logsStream = createLogsStream()

    private fun createLogsStream(): a_2<DebugLog> {
        val stream = b_2.create<DebugLog>()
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

    fun observeLogs(): u_2<List<DebugLog>> = daoDebug.observeAll()

    private companion object
}
