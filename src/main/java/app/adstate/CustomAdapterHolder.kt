/*
 * Holds one mutable adapter class name, shared process-wide and replaceable by any caller.
 */
package app.adstate

object CustomAdapterHolder {
    var adapterClassName: String = "com.applovin.mediation.adapters.FCBiddingMaxCustomAdapter"
}
