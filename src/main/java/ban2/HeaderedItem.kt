/*
 * Pairs any enum constant with a header string.
 */
package ban2

class HeaderedItem(
    private val item: Enum<*>,
    private val header: String
) {
    fun getHeader() = header
    fun getItem() = item
}
