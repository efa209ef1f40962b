/*
 * Reports whether each of two features is on; both require hapticLikesSubs.isExpEnabled, plus
 * isHapticLikesEnabled for the first or isHapticSubsEnabled for the second.
 */
package app.gallery.policy

import javax.inject.Inject
import app.experiments2.ExperimentSettings

class ExperimentsGate @Inject constructor(
    private val experimentsHelper: ExperimentSettings,
) {

    fun isFirstExperimentEnabled(): Boolean =
        experimentsHelper.hapticLikesSubs.isExpEnabled &&
                experimentsHelper.hapticLikesSubs.isHapticLikesEnabled

    fun isSecondExperimentEnabled(): Boolean =
        experimentsHelper.hapticLikesSubs.isExpEnabled &&
                experimentsHelper.hapticLikesSubs.isHapticSubsEnabled
}
