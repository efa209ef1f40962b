/*
 * Extended ad config contract that adds duration bounds, a URL template, cache key names and an
 * app id, each defaulting to zero or empty.
 */
package ads3

interface ExtendedAdConfig2 {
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
