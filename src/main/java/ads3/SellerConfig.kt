/*
 * Default accessors that give zero delay, not disabled, and an empty seller id unless overridden.
 */
package ads3

interface SellerConfig {
    fun getDelay(): Long = 0L

    fun isDisabled(): Boolean = false

    fun getSellerId(): String = ""
}
