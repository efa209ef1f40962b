package demand

/**
 * The AdMob unit a Nimbus request may fall back to, kept in the first impression's extras under
 * a key for its kind of slot.
 */
fun NimbusRequest.setAdmobAdUnit(adUnit: String) = putAdUnit("admob_banner_unit", adUnit)

fun NimbusRequest.setInterstitialAdUnit(adUnit: String) = putAdUnit("admob_interstitial_unit", adUnit)

fun NimbusRequest.setDynamicAdUnit(adUnit: String) = putAdUnit("admob_dynamic_unit", adUnit)

private fun NimbusRequest.putAdUnit(key: String, adUnit: String) {
    bidRequest.imps[0].extension?.extras?.put(key, adUnit)
}
