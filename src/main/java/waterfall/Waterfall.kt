package waterfall

import com.common.models.AdData

/**
 * The ordered ad entries one slot tries: [next] hands out the best one left, so an entry that gives no fill
 * falls back to the next.
 */
interface Waterfall {
    fun isEmpty(): Boolean
    fun next(): AdData?
    fun size(): Int
}
