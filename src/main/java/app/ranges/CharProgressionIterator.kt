/*
 * Iterates chars from first toward last by step, and ends once it has returned the char equal to
 * last.
 */
package app.ranges

import java.util.NoSuchElementException
import kotlin.collections.CharIterator

class CharProgressionIterator(first: Char, last: Char, private val step: Int) : CharIterator() {
    private val finalElement = last.toInt()
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first.toInt() else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        // For example, 'a' to 'e' with step 2 yields a, c, e. If first is already past last,
        // hasNext starts false and the first call throws.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
