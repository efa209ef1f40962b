/*
 * Placement contract: timeout, enabled flag and name, defaulting to zero, false and empty.
 */
package ads3

interface AdPlacementConfig {
    fun getTimeoutMillis(): Long = 0

    fun isEnabled(): Boolean = false

    fun getPlacementName(): String = ""
}
