/*
 * Same five getters as AdConfig2, each defaulting to zero, false or empty.
 */
package ads3

interface AppAdConfig {
    fun getTimeoutMillis(): Long = 0

    fun isEnabled(): Boolean = false

    fun getPlacementName(): String = ""

    fun getConfigJson(): String = ""

    fun getAppId(): String = ""
}
