package adexperiments

/**
 * The remote-config names of the ad experiments that app.experiments3 reads by this registry.
 * They are given nowhere in the code, so they are their constant's name in lower snake case, as
 * ads.autoopen.ExperimentKeys spells its neighbours; INTERSTITIAL_AD (the in-action interstitial,
 * ExperimentSettings.interstitialAction) is named after that member, as ExperimentKeys'
 * interstitial_ad is the AdMob start interstitial's experiment.
 */
object AdExperimentNames {
    const val BIDDING = "bidding"
    const val INTERSTITIAL_AD = "interstitial_action"
    const val NATIVE_AD_POSITION = "native_ad_position"
}
