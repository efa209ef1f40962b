package app.gallery.experiment

import app.experiments2.ExperimentSettings
import javax.inject.Inject

/**
 * The poll popup experiment as the gallery and the poll popup's controller read it; the app
 * component hands it to the popup through EvleLioDependencies.
 */
class ExperimentManager @Inject constructor(private val experiments: ExperimentSettings) {

    /** The page the poll popup loads: the experiment's endpoint parameter. */
    fun getPollUrl(): String = experiments.evleLio.url
}
