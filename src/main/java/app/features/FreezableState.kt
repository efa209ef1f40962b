/*
 * Contract for state that can be cleared and frozen.
 */
package app.features

interface FreezableState {
    fun clear()
    fun freeze()
}
