/*
 * Network adapter whose prepareAd returns the incoming ad object unchanged for any mediator, and
 * whose loader comes from RewardedAdapterFactory built with the same params.
 */
package p.haeg.adapters

class ParamsAdapter(adNetworkParams: AdNetworkParams) : AdNetworkBase() {

    override val adNetworkParams: AdNetworkParams = adNetworkParams
    override val noView: Nothing?
        get() = null

    override fun createLoader(): AdNetworkAdapter {
        return RewardedAdapterFactory().create(this.adNetworkParams)
    }

    override fun prepareAd(): Any? {
        return adNetworkParams.mediatorExtraData.mediatorSdk.let {
           adNetworkParams.ad
        }
    }

}
