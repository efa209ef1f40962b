/*
 * Ad formats tagged with an analytics name; NATIVE carries null instead.
 */
package app.nimbus.nativead

enum class AdFormat2(val analyticsName: String?) {
    INTERSTITIAL("Interstitial"), MREC("MREC"), VAST("VAST"), NATIVE(null)
}
