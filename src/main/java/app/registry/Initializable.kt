/*
 * A single-method contract for objects that are set up by calling initialize.
 */
package app.registry

interface Initializable {
    fun initialize()
}
