/*
 * Holds one process-wide mutable flag, false until something sets it.
 */
package app.core

object DebugFlags {

    var enabled: Boolean = false
}
