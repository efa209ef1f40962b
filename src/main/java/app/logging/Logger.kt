package app.logging

import android.os.Looper

/**
 * The app's one static logging and hard-assertion front. Messages go to [PrivacyLogger] under the
 * "Logger" tag; failed assertions become an [AssertionError] handed to the handler the application
 * sets (which logs it and sends it to the crash reporter). Methods that take an `extra` value append
 * it to the message, or log it as the cause when it is a Throwable.
 */
object Logger {

    private const val TAG = "Logger"

    @Volatile
    private var assertionHandler: AdSize2? = null

    @JvmStatic
    fun setAssertionHandler(handler: AdSize2?) {
        assertionHandler = handler
    }

    // ---- breadcrumbs: the calling method is logged

    @JvmStatic fun log() = debug(caller())

    @JvmStatic fun trace() = debug(caller())

    @JvmStatic fun onInitialize() = debug("init " + caller())

    @JvmStatic fun logInit() = debug("init " + caller())

    @JvmStatic fun logInitialization() = debug("init " + caller())

    @JvmStatic fun prepare() = debug("prepare " + caller())

    @JvmStatic fun logD() = debug(caller())

    @JvmStatic fun logSaveEvent() = debug("save " + caller())

    @JvmStatic fun logBidRequest() = debug("bid request " + caller())

    @JvmStatic fun e() = error(caller())

    // ---- levelled messages

    @JvmStatic @JvmOverloads fun log(message: String?, extra: Any? = null) = write(android.util.Log.DEBUG, message, extra)

    @JvmStatic fun log(t: Throwable?) = write(android.util.Log.DEBUG, null, t)

    @JvmStatic @JvmOverloads fun debug(message: String?, extra: Any? = null) = write(android.util.Log.DEBUG, message, extra)

    @JvmStatic @JvmOverloads fun logD(message: String?, extra: Any? = null) = debug(message, extra)

    @JvmStatic @JvmOverloads fun d(message: String?, extra: Any? = null) = debug(message, extra)

    @JvmStatic @JvmOverloads fun logDebug(message: String?, extra: Any? = null) = debug(message, extra)

    @JvmStatic @JvmOverloads fun info(message: String?, extra: Any? = null) = write(android.util.Log.INFO, message, extra)

    @JvmStatic @JvmOverloads fun logi(message: String?, extra: Any? = null) = info(message, extra)

    @JvmStatic @JvmOverloads fun logInfo(message: String?, extra: Any? = null) = info(message, extra)

    @JvmStatic @JvmOverloads fun logMessage(message: String?, extra: Any? = null) = info(message, extra)

    @JvmStatic @JvmOverloads fun warn(message: String?, extra: Any? = null) = write(android.util.Log.WARN, message, extra)

    @JvmStatic @JvmOverloads fun w(message: String?, extra: Any? = null) = warn(message, extra)

    @JvmStatic @JvmOverloads fun logWarning(message: String?, extra: Any? = null) = warn(message, extra)

    /** Warns only when [value] is null. */
    @JvmStatic
    fun warnIfNull(message: String?, value: Any?) {
        if (value == null) warn(message)
    }

    @JvmStatic @JvmOverloads fun error(message: String?, extra: Any? = null) = write(android.util.Log.ERROR, message, extra)

    @JvmStatic fun error(t: Throwable?) = write(android.util.Log.ERROR, null, t)

    @JvmStatic @JvmOverloads fun e(message: String?, extra: Any? = null) = error(message, extra)

    @JvmStatic @JvmOverloads fun logError(message: String?, extra: Any? = null) = error(message, extra)

    @JvmStatic fun logError(t: Throwable?) = error(t)

    @JvmStatic fun logException(t: Throwable?) = error(t)

    @JvmStatic fun logThrowable(t: Throwable?) = error(t)

    @JvmStatic fun reportException(t: Throwable?) = error(t)

    @JvmStatic @JvmOverloads fun reportError(message: String?, extra: Any? = null) = error(message, extra)

    @JvmStatic fun logUnexpected(message: String?) = error(message)

    @JvmStatic fun reportUnexpected(message: String?) = error(message)

    /** Reports [message] as an error when [condition] holds. */
    @JvmStatic
    fun reportIf(message: String?, condition: Boolean): Boolean {
        if (condition) error(message)
        return condition
    }

    /** Logs [message] as a warning when the operation that gave [succeeded] did not succeed. */
    @JvmStatic
    fun logCondition(message: String?, succeeded: Boolean): Boolean {
        if (!succeeded) warn(message)
        return succeeded
    }

    // ---- hard assertions: a failure goes to the assertion handler

    @JvmStatic
    fun fail(message: String?) = report(AssertionError(message))

    @JvmStatic
    fun fail(message: String?, cause: Throwable?) = report(AssertionError(message, cause))

    @JvmStatic
    fun fail(cause: Throwable?) {
        report(cause as? AssertionError ?: AssertionError(cause?.toString(), cause))
    }

    @JvmStatic
    fun assertTrue(message: String?, condition: Boolean): Boolean {
        if (!condition) fail(message)
        return condition
    }

    @JvmStatic
    fun assertFalse(message: String?, condition: Boolean): Boolean = assertTrue(message, !condition)

    @JvmStatic
    fun assertNotNull(message: String?, value: Any?): Boolean = assertTrue(message, value != null)

    @JvmStatic
    fun assertNull(message: String?, value: Any?): Boolean = assertTrue(message, value == null)

    /** Callers pass the failure state itself (e.g. `refCount < 0`): true fails. */
    @JvmStatic
    fun assertCondition(message: String?, failed: Boolean): Boolean = assertTrue(message, !failed)

    @JvmStatic
    fun checkAttached(message: String?, attached: Boolean): Boolean = assertTrue(message, attached)

    /** Fails when [value] is null and hands the value back for chaining. */
    @JvmStatic
    fun <T> checkNotNull(message: String?, value: T?): T? {
        assertTrue(message, value != null)
        return value
    }

    @JvmStatic
    @JvmOverloads
    fun assertMainThread(message: String? = "Must be called on the main thread"): Boolean =
        assertTrue(message, isMainThread())

    @JvmStatic
    fun checkMainThread(): Boolean = assertMainThread()

    @JvmStatic
    @JvmOverloads
    fun assertWorkerThread(message: String? = "Must not be called on the main thread"): Boolean =
        assertTrue(message, !isMainThread())

    private fun isMainThread(): Boolean = Looper.getMainLooper()?.thread === Thread.currentThread()

    private fun report(error: AssertionError) {
        val handler = assertionHandler
        if (handler != null) {
            handler.onAssertionFailed(error)
        } else {
            PrivacyLogger.tag(TAG).error(error, "")
        }
    }

    private fun write(priority: Int, message: String?, extra: Any?) {
        val cause = extra as? Throwable
        var text = message.orEmpty()
        if (extra != null && cause == null) text = "$text $extra"
        val tagged = PrivacyLogger.tag(TAG)
        when (priority) {
            android.util.Log.ERROR -> tagged.error(cause, text)
            android.util.Log.WARN -> tagged.warn(cause, text)
            android.util.Log.INFO -> tagged.info(text + (cause?.let { " $it" } ?: ""))
            else -> tagged.log(cause, text)
        }
    }

    /** Class and method of the frame that called into Logger. */
    private fun caller(): String {
        val frame = Throwable().stackTrace.firstOrNull { it.className != Logger::class.java.name }
        return frame?.let { "${it.className.substringAfterLast('.')}.${it.methodName}" } ?: ""
    }
}
