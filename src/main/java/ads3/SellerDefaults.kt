/*
 * Same defaults as SellerConfig: zero delay, not disabled, and an empty seller id.
 */
package ads3

interface SellerDefaults {
    fun getDelay(): Long = 0L

    fun isDisabled(): Boolean = false

    fun getSellerId(): String = ""
}
