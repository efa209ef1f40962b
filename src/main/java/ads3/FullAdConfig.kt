/*
 * Declares the same nine getters as ExtendedAdConfig2, each returning zero, false or empty unless
 * overridden.
 */
package ads3

interface FullAdConfig {
    fun getTimeoutMillis(): Long = 0

    fun isEnabled(): Boolean = false

    fun getPlacementName(): String = ""

    fun getConfigJson(): String = ""

    fun getMaxDurationSeconds(): Long = 0

    fun getUrlTemplate(): String = ""

    fun getMinDurationSeconds(): Long = 0

    fun getAppId(): String = ""

    fun getCacheKeyNames(): String = ""
}
