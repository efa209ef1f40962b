/*
 * Ad config contract; each getter defaults to zero, false or an empty string.
 */
package ads3

interface AdConfig2 {
    fun getTimeoutMillis(): Long = 0

    fun isEnabled(): Boolean = false

    fun getPlacementName(): String = ""

    fun getConfigJson(): String = ""

    fun getAppId(): String = ""
}
