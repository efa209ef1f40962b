/*
 * Contract for adapters to reset, give an optional ad id and report load state.
 */
package p.haeg.adapters

interface AdCallbacks : AdAdapterFactory {

    fun reset()

    fun getAdId(): String?

    fun isLoaded(): Boolean

}
