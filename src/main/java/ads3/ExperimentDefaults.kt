/*
 * Default accessors that give zero duration, disabled, and empty name and description unless
 * overridden.
 */
package ads3

interface ExperimentDefaults {
    fun getDurationMillis(): Long = 0L

    fun isEnabled(): Boolean = false

    fun getName(): String = ""

    fun getDescription(): String = ""
}
