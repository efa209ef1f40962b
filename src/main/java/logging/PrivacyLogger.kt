package logging

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's tagged log front: records go to every planted [Tree] that accepts their tag and
 * priority. Nothing is written until a tree is planted (DebugLogConfig plants the crash and
 * release trees at start), so messages never leave the device unless a tree sends them.
 */
object PrivacyLogger {

    /** A log destination; decides per tag and priority and then receives the formatted record. */
    abstract class Tree {
        open fun isLoggable(tag: String?, priority: Int): Boolean = true

        abstract fun log(priority: Int, tag: String?, message: String, t: Throwable?)
    }

    /** Writes records to logcat; subclasses filter or re-tag them before calling super. */
    open class FilterTree : Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            Log.println(priority, tag ?: DEFAULT_TAG, message)
        }
    }

    /** One tag's view of the logger, as returned by [tag]. */
    class TaggedLogger internal constructor(private val tag: String?) {
        fun log(message: String, vararg args: Any?) = dispatch(Log.DEBUG, tag, null, message, args)

        fun log(t: Throwable?) = dispatch(Log.DEBUG, tag, t, "", emptyArray())

        fun log(t: Throwable?, message: String, vararg args: Any?) = dispatch(Log.DEBUG, tag, t, message, args)

        fun debug(message: String, vararg args: Any?) = dispatch(Log.DEBUG, tag, null, message, args)

        fun info(message: String, vararg args: Any?) = dispatch(Log.INFO, tag, null, message, args)

        fun warn(message: String, vararg args: Any?) = dispatch(Log.WARN, tag, null, message, args)

        fun warn(t: Throwable?, message: String, vararg args: Any?) = dispatch(Log.WARN, tag, t, message, args)

        fun error(message: String, vararg args: Any?) = dispatch(Log.ERROR, tag, null, message, args)

        fun error(t: Throwable?, message: String?, vararg args: Any?) = dispatch(Log.ERROR, tag, t, message ?: "", args)
    }

    private const val DEFAULT_TAG = "PrivacyLogger"

    private val trees = CopyOnWriteArrayList<Tree>()

    /** Lets callers write `PrivacyLogger.logger.tag(...)`. */
    @JvmStatic
    val logger: PrivacyLogger
        get() = this

    /** The same logger, for the callers that write `PrivacyLogger.instance`. */
    @JvmStatic
    val instance: PrivacyLogger
        get() = this

    /** An untagged debug record. */
    @JvmStatic
    fun log(message: String, vararg args: Any?) = dispatch(Log.DEBUG, null, null, message, args)

    @JvmStatic
    fun plant(tree: Tree) {
        trees.add(tree)
    }

    @JvmStatic
    fun uprootAll() {
        trees.clear()
    }

    @JvmStatic
    fun tag(tag: String?): TaggedLogger = TaggedLogger(tag)

    @JvmStatic
    fun forTag(tag: String?): TaggedLogger = tag(tag)

    @JvmStatic
    fun withTag(tag: String?): TaggedLogger = tag(tag)

    @JvmStatic
    @JvmOverloads
    fun logException(t: Throwable, message: String = "") = dispatch(Log.ERROR, null, t, message, emptyArray())

    private fun dispatch(priority: Int, tag: String?, t: Throwable?, message: String, args: Array<out Any?>) {
        if (trees.isEmpty()) return
        var text = if (args.isEmpty()) message else String.format(message, *args)
        if (t != null) {
            val trace = StringWriter().also { t.printStackTrace(PrintWriter(it)) }.toString()
            text = if (text.isEmpty()) trace else "$text\n$trace"
        }
        for (tree in trees) {
            if (tree.isLoggable(tag, priority)) tree.log(priority, tag, text, t)
        }
    }
}
