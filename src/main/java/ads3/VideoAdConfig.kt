/*
 * Video ad contract with caching, duration bounds, a URL template and cache keys, defaulting to
 * zero, false or empty.
 */
package ads3

interface VideoAdConfig {
    fun getTimeoutMillis(): Long = 0

    fun isEnabled(): Boolean = false

    fun getPlacementName(): String = ""

    fun isCacheEnabled(): Boolean = false

    fun getMaxDurationSeconds(): Long = 0

    fun getUrlTemplate(): String = ""

    fun getMinDurationSeconds(): Long = 0

    fun getCacheKeyNames(): String = ""
}
