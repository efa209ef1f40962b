package app.onboarding.criteria

import app.experiments3.BlockedSelraZoExperiment

/**
 * Whether onboarding asks the user's age (the blocked-age request). The experiment's variant A is
 * the group that is not asked; a switched-off experiment asks nobody.
 */
class BlockedSelraZoCriterion(private val experiment: BlockedSelraZoExperiment) {

    fun isMet(): Boolean = experiment.isEnabled && experiment.isNotVariantA()
}
