/*
 * Injectable, open flag whose getModules() returns false unless a subclass overrides it.
 */
package debug

import javax.inject.Inject

open class DebugToggle @Inject constructor() {
    open fun getModules(): Boolean = false
}
