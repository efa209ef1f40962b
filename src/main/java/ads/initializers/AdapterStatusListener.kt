/*
 * Callback contract that receives one AdapterStatus2 for each reported adapter status.
 */
package ads.initializers

interface AdapterStatusListener {
    fun onAdapterStatus(adapterStatus: AdapterStatus2)
}
