/*
 * Single-method contract for objects that can be asked to reset.
 */
package app.common.lifecycle

interface Resettable {

    fun reset()
}
