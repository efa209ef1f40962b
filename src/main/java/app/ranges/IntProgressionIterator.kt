/*
 * Iterates ints from first toward last by step, and ends once it has returned the value equal to
 * last.
 */
package app.ranges

import java.util.NoSuchElementException
import kotlin.collections.IntIterator

class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val finalElement = last
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // For example, 10 down to 4 with step -3 gives 10, 7, 4. After that, hasNext is false and
        // another call throws.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
