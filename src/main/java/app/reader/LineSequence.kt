/*
 * Exposes a BufferedReader as a lazy sequence of lines. hasNext reads one line ahead into
 * nextLine, and next hands that line out and clears the slot so the next hasNext reads again.
 */
package app.reader

import java.io.BufferedReader

internal class LineSequence(private val reader: BufferedReader) : Sequence<String> {
    override public operator fun iterator(): Iterator<String> {
        return object : Iterator<String>{
            private var nextLine: String? = null
            private var endReached: Boolean = false

            override operator fun next(): String {
                if (!hasNext()) {
                    throw NoSuchElementException()
                }
                val answer = nextLine
                // Clean up for next round
                nextLine = null
                return answer!!
            }

            override operator fun hasNext(): Boolean {
                // Calling hasNext several times reads no extra lines, and once readLine returns
                // null, endReached stops any further reads.
                if (nextLine == null && !endReached) {
                    nextLine = reader.readLine()
                    if (nextLine == null) {
                        endReached = true
                    }
                }

                return nextLine != null
            }

        }
    }
}
