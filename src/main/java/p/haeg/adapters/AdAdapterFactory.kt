/*
 * Builds an ad network adapter from the given parameters, or returns null.
 */
package p.haeg.adapters

interface AdAdapterFactory {
    fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkAdapter?
}
