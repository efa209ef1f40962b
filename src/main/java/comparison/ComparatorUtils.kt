package comparison

/** Ordering of plain numbers for hand-written comparators (the settings merger sorts levels with it). */
object ComparatorUtils {
    fun compare(left: Int, right: Int): Int = left.compareTo(right)
}
