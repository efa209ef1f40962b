/*
 * Lifecycle hooks for attach and detach; both do nothing by default.
 */
package lifecycle

interface Detachable {

    fun onAttach() = Unit

    fun detach() = Unit
}
