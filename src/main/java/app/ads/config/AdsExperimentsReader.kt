/*
 * Reads three text parameters and an enabled flag from one experiment config in
 * ExperimentSettings. Blank strings are turned into null, so callers can treat null as unset.
 */
package app.ads.config

import app.experiments2.ExperimentSettings
import app.experiments3.AdLoaderTextConfig

class AdsExperimentsReader(
    private val experimentsHelper: ExperimentSettings
) {

    /**
     * Fetched again on every access, so each call sees the config the settings hold at that
     * moment.
     */
    private val experiments: AdLoaderTextConfig get() = experimentsHelper.explanationOnIntDownloadingExperiment

    // Blank values are reported as missing.
    fun getPrimaryParam(): String? {
        return experiments.adLoaderTextString1.ifBlank {
            null
        }
    }

    fun getSecondaryParam(): String? {
        return experiments.adLoaderTextString2.ifBlank {
            null
        }
    }

    fun getTertiaryParam(): String? {
        return experiments.animationLinkCdn.ifBlank {
            null
        }
    }

    fun isEnabled(): Boolean {
        return experiments.isExpEnabled
    }

}
