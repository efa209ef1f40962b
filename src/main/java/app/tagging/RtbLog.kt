/*
 * Writes SDK log output under one tag. Output is allowed when Android's level for that tag permits
 * it or when minLevel does, and long text is split into chunks before each Log.println call.
 */
package app.tagging

import android.util.Log

object RtbLog {

    /**
     * With this default, minLevel admits only ASSERT, so lower levels need the Android tag level
     * enabled.
     */
    var minLevel = Log.ASSERT

    private const val maxLogLineLength = 4000
    private const val tag = "RTBSdk"

    fun formatMessage(logger: Tagged, message: String): String =
        "${logger.getTag()}: $message"

    // Splits long messages at the first line break after maxLogLineLength characters.
    fun printChunked(priority: Int, longMessage: String) {
        var remaining = longMessage
        // Example: 9000 characters without line breaks print as chunks of 4000, 4000 and 1000,
        // while a break at index 4500 makes the first chunk 4500 long. Each remainder is trimmed
        // of whitespace and control characters at both ends.
        while (remaining.length > maxLogLineLength) {
            val breakIndex = remaining.indexOf("\n", maxLogLineLength).let {
                if (it == -1) maxLogLineLength else it
            }
            Log.println(priority, tag, remaining.substring(0, breakIndex))
            remaining = remaining.substring(breakIndex).trim { it <= ' ' }
        }

        Log.println(priority, tag, remaining)
    }

    fun logException(priority: Int, message: String, throwable: Throwable?) {
        // Sends the message, then a line break and the throwable's stack trace, through the same
        // chunking.
        printChunked(
            priority,
            message + """
                
                ${android.util.Log.getStackTraceString(throwable)}
                """.trimIndent()
        )
    }

    fun isLoggable(priority: Int): Boolean {
        return android.util.Log.isLoggable(tag, priority) || android.util.Log.isLoggable(tag, priority) || minLevel <= priority
    }
}
