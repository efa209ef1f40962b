/*
 * Ads provider with an empty detach; everything else keeps AdsProvider's defaults, such as a null
 * ad and a count of zero.
 */
package app.ads.fraudsensor

class NoOpAdsProvider : AdsProvider {
    override fun detach() {}
}
