/*
 * Exposes the fixed-position-content experiment from injected settings: its JSON payload as the
 * variant string, and whether it is enabled, meaning not variant A.
 */
package mobi.garlavel.gallery_new.fixedPositionContent

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import app.experiments3.FixedContentExperiment

open class AbExperiments @Inject constructor(private val abExperimentsHelper: ExperimentSettings) {

    private val settings: FixedContentExperiment = abExperimentsHelper.fixedPositionContentExperiment

    open fun getVariant(): String = settings.fixedContentsJson

    open fun isEnabled(): Boolean = settings.isNotVariantA()
}
