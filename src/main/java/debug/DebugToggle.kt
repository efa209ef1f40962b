package debug

/**
 * Open so a subclass can enable modules; the base always returns false.
 */
open class DebugToggle {
    open fun getModules(): Boolean = false
}
