/*
 * Answers two feature checks for shorts: whether the signed-in user's tariff matches its trial
 * criterion, and whether shorts are switched off.
 */
package app.content

import app.features.profile.PaidSubscriptionCriterion
import auth.AuthSessionManager
import auth.UserPremiumMapper
import mobi.garlavel.app.features.ShortsCriterion

class ShortsEligibility(
	private val paidSubscriptionCriterion: PaidSubscriptionCriterion,
	private val authSessionManager: AuthSessionManager,
	private val shortsCriterion: ShortsCriterion,
) {

	/**
	 * && binds tighter than ||, so each tariff is paired with its own trial check. requireSession
	 * is called once for each tariff test.
	 */
	fun hasPaidAccess(): Boolean =
		UserPremiumMapper.isBasicTariff(authSessionManager.requireSession().userInfo) && paidSubscriptionCriterion.hasBasicTrialTariff() ||
			UserPremiumMapper.isPlusTariff(authSessionManager.requireSession().userInfo) && paidSubscriptionCriterion.hasPlusTrialTariff()

	fun isShortsDisabled(): Boolean = !shortsCriterion.isEnabled
}
