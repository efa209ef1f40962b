/*
 * Default accessors that give a zero timeout, caching off, and empty tag and label unless
 * overridden.
 */
package ads3

interface DebugDefaults {
    fun getTimeoutMillis(): Long = 0L

    fun isCacheEnabled(): Boolean = false

    fun getTag(): String = ""

    fun getLabel(): String = ""
}
