package app.interstitial

import ads.autoopen.ExperimentKeys

/**
 * The separated-activity interstitial runs a second copy of its experiment; the copy is the same
 * parameter set read under its own key, so the two can be configured apart.
 */
object InterstitialExperimentDefaults {
    fun cloneDefaults(): String = "${ExperimentKeys.INTERSTITIAL_AD}_clone"
}
