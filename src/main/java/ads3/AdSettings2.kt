/*
 * Ad settings contract with getter-style methods, defaulting to zero timeout, disabled and empty
 * placement.
 */
package ads3

interface AdSettings2 {
    fun getTimeoutMillis(): Long = 0L
    fun isEnabled(): Boolean = false

    fun getPlacementId(): String = ""
}
