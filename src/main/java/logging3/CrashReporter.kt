/*
 * The crash reporting contract that CompositeCrashReporter and FirebaseCrashReporter implement.
 */
package logging3

internal interface CrashReporter {
    fun setCustomKey(key: String, value: String?)

    fun log(message: String)

    fun recordException(throwable: Throwable)

    fun setUserId(uid: String)

    fun setEnabled(isEnabled: Boolean)
}
