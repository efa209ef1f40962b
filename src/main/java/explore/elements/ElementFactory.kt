/*
 * Declares a lookup from a type string to a data listener, which may be null.
 */
package explore.elements

import app.callbacks.DataListener

interface ElementFactory {
    fun findElement(type: String): DataListener?
}
