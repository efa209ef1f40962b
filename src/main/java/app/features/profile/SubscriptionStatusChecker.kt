/*
 * Reports whether the subscription entry point should show for the signed-in user. The entry-point
 * experiment must be on, and one of two pairs must hold: the basic-upgrade tariff exists and the
 * user is on the basic tariff, or the plus-upgrade renewal exists and the user is on the plus
 * tariff.
 */
package app.features.profile

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import auth.AuthSessionManager
import auth.UserPremiumMapper

class SubscriptionStatusChecker @Inject constructor(
    private val experimentsHelper: ExperimentSettings,
    private val authSessionManager: AuthSessionManager,
    private val paidSubscriptionCriterion: PaidSubscriptionCriterion
) {
    private fun isPrimaryEntryAllowed(): Boolean {
        return paidSubscriptionCriterion.hasBasicUpgradeTariff() && experimentsHelper.paidSubscriptionEntryPointsExperiment.isEnabled
    }

    private fun isSecondaryEntryAllowed(): Boolean {
        return paidSubscriptionCriterion.hasPlusUpgradeRenewal() && experimentsHelper.paidSubscriptionEntryPointsExperiment.isEnabled
    }

    fun shouldShowSubscriptionEntryPoint(): Boolean {
        // Reads the session on each check, so a session must exist whenever this is called.
        if (isPrimaryEntryAllowed() && UserPremiumMapper.isBasicTariff(authSessionManager.requireSession().userInfo)) {
            return true
        }
        if (isSecondaryEntryAllowed() && UserPremiumMapper.isPlusTariff(authSessionManager.requireSession().userInfo)) {
            return true
        }
        return false
    }
}
