/*
 * Holds a mutable Int starting at 0; being a data class, equality follows the current count.
 */
package counter

data class DeltaCounter(private var count: Int = 0) {

    fun getCount(): Int = count

    /**
     * Allows counter += n; a negative n lowers the count.
     */
    operator fun plusAssign(that: Int) {
        count += that
    }

    fun setCount(count: Int) {
        this.count = count
    }
}
