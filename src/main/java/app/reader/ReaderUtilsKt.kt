/*
 * Reader helpers: copyTo moves chars in buffer-sized chunks and counts them, readText copies into
 * a StringWriter, and readLines collects each line that forEachLine gets from lineSequence.
 */
package app.reader

import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.io.Writer

fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    // read returns -1 at end of stream, so the loop stops there; copyTo neither flushes nor closes
    // out.
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

fun Reader.forEachLine(action: (line: String) -> Unit): Unit =
    (this as? BufferedReader ?: BufferedReader(this, DEFAULT_BUFFER_SIZE)).use { it.lineSequence().forEach(action) }

/**
 * constrainOnce makes a second iteration throw, because the first one has already consumed the
 * reader.
 */
fun BufferedReader.lineSequence(): Sequence<String> = LineSequence(this).constrainOnce()

fun Reader.readLines(): List<String> {
    val result = ArrayList<String>()
    forEachLine { result.add(it) }
    return result
}

fun Reader.readText(): String {
    val buffer = StringWriter()
    copyTo(buffer)
    return buffer.toString()
}
