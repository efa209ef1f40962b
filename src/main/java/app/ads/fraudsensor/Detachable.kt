package app.ads.fraudsensor

/**
 * This is the only member AdsProvider leaves abstract.
 */
interface Detachable {

    fun detach()
}
