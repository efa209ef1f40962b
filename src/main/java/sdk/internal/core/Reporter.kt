package sdk.internal.core

/**
 * Collects the SDK's reports (corrupted files, parse failures) in memory; nothing is sent anywhere, the
 * dashboard and tests read them.
 */
object Reporter {
    private val reports = mutableListOf<Pair<LogType, String>>()

    @JvmStatic
    @Synchronized
    fun report(type: LogType, message: String) {
        reports += type to message
    }

    @JvmStatic
    @Synchronized
    fun reports(): List<Pair<LogType, String>> = reports.toList()
}
