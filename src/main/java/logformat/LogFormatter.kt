/*
 * Formats DebugLog entries as lines made of timestamp, priority letter, tag and message.
 */
package logformat

import android.util.Log
import debuglog.DebugLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LogFormatter {

    private val timestampFormat =
        SimpleDateFormat("dd.MM.yyyy HH:mm:ss:SSS", Locale.US)

    /**
     * A null tag becomes empty, so a debug entry renders as "<time> D/: message".
     */
    fun format2(log: DebugLog): String =
        "${formatTimestamp(log.timestamp)} ${formatTag(log.tag.orEmpty(), log.priority)}: ${log.message}"

    /**
     * Priorities outside the six Log constants map to the fallback, so priority 99 gives "U" by
     * default.
     */
    fun priorityLetter(priority: Int, unknownPriorityFallback: String = "U"): String = when (priority) {
        Log.ERROR -> "E"
        Log.ASSERT -> "A"
        Log.WARN -> "W"
        Log.INFO -> "I"
        Log.DEBUG -> "D"
        Log.VERBOSE -> "V"
        else -> unknownPriorityFallback
    }

    fun formatTag(tag: String, priority: Int, unknownPriorityFallback: String = "U"): String {
        val priorityLetter = priorityLetter(priority, unknownPriorityFallback)
        return "$priorityLetter/$tag"
    }

    fun formatTimestamp(timestamp: Long) = timestampFormat.format(Date(timestamp))

}
