package format

/**
 * Writes a playback time (milliseconds) by a pattern such as "m:ss" or "h:mm:ss": a letter run
 * stands for hours (h), minutes (m) or seconds (s), its length is the least number of digits, and
 * anything else is copied. The largest unit in the pattern takes the whole rest, so "m:ss" writes
 * 61 minutes as "61:00".
 */
object TimeFormatter {

    @JvmStatic
    fun format(durationMs: Long, pattern: String): String {
        val totalSeconds = maxOf(durationMs, 0L) / 1000
        val hasHours = 'h' in pattern
        val hasMinutes = 'm' in pattern
        val hours = totalSeconds / 3600
        val minutes = if (hasHours) totalSeconds / 60 % 60 else totalSeconds / 60
        val seconds = if (hasHours || hasMinutes) totalSeconds % 60 else totalSeconds
        val out = StringBuilder()
        var i = 0
        while (i < pattern.length) {
            val c = pattern[i]
            var end = i
            while (end < pattern.length && pattern[end] == c) end++
            val value = when (c) {
                'h' -> hours
                'm' -> minutes
                's' -> seconds
                else -> null
            }
            if (value == null) {
                out.append(pattern, i, end)
            } else {
                out.append(value.toString().padStart(end - i, '0'))
            }
            i = end
        }
        return out.toString()
    }
}
