package app.debuglog

import debuglog.DebugLog
import logstore.DebugLogDao
import io.reactivex.rxjava3.core.Single as u_2
import base.a_2
import base.b_2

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
        val stream = b_2.P<DebugLog>()
        stream
            .C()
            .c(100)
            .v(100_000)
            .i(::queryLogs)
            .z()
        return stream
    }

    private fun queryLogs(logs: List<DebugLog>) =
        daoDebug.getLogs(logs).D(io.reactivex.rxjava3.schedulers.Schedulers.io())

    fun observeLogs(): u_2<List<DebugLog>> = daoDebug.observeAll()

    private companion object
}
