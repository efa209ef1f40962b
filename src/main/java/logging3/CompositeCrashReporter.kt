/*
 * Fans each CrashReporter call out, in list order, to every reporter in a fixed list that holds
 * only a FirebaseCrashReporter; being an object, it is one instance per process.
 */
package logging3

internal object CompositeCrashReporter : CrashReporter {

    private val reporters = listOf<CrashReporter>(
        FirebaseCrashReporter()
    )

    override fun setCustomKey(key: String, value: String?) {
        reporters.forEach { it.setCustomKey(key, value) }
    }

    override fun log(message: String) {
        reporters.forEach { it.log(message) }
    }

    override fun recordException(throwable: Throwable) {
        reporters.forEach { it.recordException(throwable) }
    }

    override fun setUserId(uid: String) {
        reporters.forEach { it.setUserId(uid) }
    }

    override fun setEnabled(isEnabled: Boolean) {
        reporters.forEach { it.setEnabled(isEnabled) }
    }
}
