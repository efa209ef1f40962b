/*
 * Default accessors that give a zero interval, verbose off, and empty host and region unless
 * overridden.
 */
package ads3

interface RemoteDefaults {
    fun getIntervalMillis(): Long = 0L

    fun isVerbose(): Boolean = false

    fun getHost(): String = ""

    fun getRegion(): String = ""
}
