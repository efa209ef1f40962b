/*
 * Offers a nested Item marker interface and a getItem that always returns null.
 */
package holder

object EmptyHolder {

    fun getItem(): Item? = null

    interface Item
}
