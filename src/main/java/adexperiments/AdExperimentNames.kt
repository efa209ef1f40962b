package adexperiments

import ads.autoopen.ExperimentKeys

/**
 * The remote-config names of the ad experiments that app.experiments3 reads by this registry.
 * INTERSTITIAL_AD is the same key ads.autoopen.ExperimentKeys already holds; the other two are
 * given nowhere in the code, so they are their constant's name in lower snake case, as
 * ExperimentKeys spells its neighbours.
 */
object AdExperimentNames {
    const val BIDDING = "bidding"
    const val INTERSTITIAL_AD = ExperimentKeys.INTERSTITIAL_AD
    const val NATIVE_AD_POSITION = "native_ad_position"
}
