/*
 * Serves ad data from a queue of waterfall entries, removing one entry on each next() call.
 */
package app.waterfall

import app.logging.PrivacyLogger
import waterfall.Waterfall
import com.common.models.AdData
import com.miteza.waterfall.WaterfallEntry
import java.util.PriorityQueue
import java.util.Queue

class WaterfallQueue(
    private val entries: Queue<WaterfallEntry>
) : Waterfall {

    /**
     * Builds a PriorityQueue filled by the optional builder, so entries come out in their natural
     * order.
     */
    constructor(builder: (Queue<WaterfallEntry>.() -> Unit)? = null) : this(
        PriorityQueue<WaterfallEntry>().also {
            builder?.invoke(it)
        }
    )

    fun toDebugString(): String {
        // Copies the queue and drains the copy, because a PriorityQueue iterator is unordered;
        // entries itself is left untouched.
        val copy = PriorityQueue(entries)
        val sb = StringBuilder()
        sb.append("Waterfall[")
        while (!copy.isEmpty()) {
            sb.append("\nentry = ${copy.poll()}")
        }
        sb.append("]")
        return sb.toString()
    }

    override fun isEmpty(): Boolean = entries.isEmpty()

    override fun next(): AdData? {
        val nextEntry = entries.poll()
        nextEntry?.let {
            PrivacyLogger.logger.tag("AdsTagGeneral").log("poll ad from waterfall : $it")
            return it.adData
        }
        return null
    }

    override fun size(): Int = entries.size
}
