/*
 * Describes what the ad scroll code reads from a list adapter: its items, its visible range, the
 * lookup from position to ad index, and change notifications.
 */
package ads.scroll

interface AdapterHelper<T> {

    val items: List<T>

    val itemCount: Int

    val isEmpty: Boolean

    val firstVisiblePosition: Int

    val lastVisiblePosition: Int

    fun notifyItemChanged(position: Int)

    fun isReplaceable(position: Int): Boolean = false

    fun getAdIndex(position: Int): Int
    fun setAdPosition(position: Int)
    val isReady: Boolean
}
