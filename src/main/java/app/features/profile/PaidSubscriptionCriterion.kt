/*
 * Answers subscription questions by comparing tariff-code slots of the current paid-subscription
 * experiment state with the Basic and Plus codes. Each single-slot check is a case-insensitive
 * string match, and each combined check ORs the Basic and Plus results.
 * isPaidSubscriptionAvailable is the gate: it needs the hardcode feed off and the experiment's
 * enabled flag. The canUse and badge checks add a project feature flag on top of it.
 */
package app.features.profile

import ads3.InteractorLocator
import app.experiments2.ExperimentSettings
import app.feed.HardcodeFeedState
import mobi.garlavel.billing.subscriptions.Tariff
import promo2.PremiumParams

class PaidSubscriptionCriterion(
    private val experimentsHelper: ExperimentSettings,
    private val hardcodeFeedController: HardcodeFeedState
) : PremiumParams {

    /**
     * Read again from ExperimentSettings on every access, so each check reflects the experiment
     * state at the time of the call, not a snapshot taken at construction.
     */
    private val params: SubscriptionState
        get() = experimentsHelper.paidSubscriptionExperiment

    override fun hasBasicTrialTariff(): Boolean {
        return params.trialTariff().equals(Tariff.BASIC.code(), ignoreCase = true)
    }

    /**
     * True when the trial slot holds either code, in any case, for example "plus" or "BASIC".
     */
    override fun hasTrialOrPlusTrial(): Boolean {
        return hasBasicTrialTariff() || hasPlusTrialTariff()
    }

    override fun hasPlusCurrentTariff(): Boolean {
        return params.promoTariff().equals(Tariff.PLUS.code(), ignoreCase = true)
    }

    override fun hasPlusTrialTariff(): Boolean {
        return params.trialTariff().equals(Tariff.PLUS.code(), ignoreCase = true)
    }

    override fun hasPlusUpgradeTariff(): Boolean {
        return params.trialUpgradeTariff().equals(Tariff.PLUS.code(), ignoreCase = true)
    }

    /**
     * Both branches read the currentPromoTariff slot, once for Basic and once for Plus.
     */
    override fun hasCurrentPromoOrTariff(): Boolean {
        return hasBasicCurrentTariff() || hasPlusPromoTariff()
    }

    override fun hasBasicTrialUpgrade(): Boolean {
        return params.trialUpgradeTariff().equals(Tariff.BASIC.code(), ignoreCase = true)
    }

    override fun hasBasicPromoTariff(): Boolean {
        return params.promoTariff().equals(Tariff.BASIC.code(), ignoreCase = true)
    }

    override fun hasBasicRenewalTariff(): Boolean {
        return params.renewalTariff().equals(Tariff.BASIC.code(), ignoreCase = true)
    }

    override fun hasPlusUpgradeRenewal(): Boolean {
        return params.upgradeTariff().equals(Tariff.PLUS.code(), ignoreCase = true)
    }

    /**
     * Reads the offer slot. BadgeAnimationController and PaidBadgeAnimator start the badge only
     * when this is true.
     */
    override fun hasActiveOfferTariff(): Boolean {
        return hasBasicPromoTariffAlt() || hasPlusPromoTariffAlt()
    }

    /**
     * True when the grace slot holds the Basic or Plus code.
     */
    override fun hasPremiumOrOffer(): Boolean {
        return hasBasicGraceTariff() || hasPlusGraceTariff()
    }

    override fun hasBasicCurrentTariff(): Boolean {
        return params.currentPromoTariff().equals(Tariff.BASIC.code(), ignoreCase = true)
    }

    override fun hasPlusPromoTariff(): Boolean {
        return params.currentPromoTariff().equals(Tariff.PLUS.code(), ignoreCase = true)
    }

    override fun hasBasicPromoTariffAlt(): Boolean {
        return params.offerTariff().equals(Tariff.BASIC.code(), ignoreCase = true)
    }

    /**
     * Uses an exact, case-sensitive match. Any value not equal to either code maps to BASIC, so a
     * Tariff is always returned.
     */
    override fun currentTariff(): Tariff {
        val c = params.currentTariff()
        return if (c == Tariff.BASIC.code()) {
            Tariff.BASIC
        } else if (c == Tariff.PLUS.code()) {
            Tariff.PLUS
        } else {
            Tariff.BASIC
        }
    }

    /**
     * True when the upgrade slot holds the Basic or Plus code. PremiumPromoPolicy uses this as
     * isPaidSubscriptionActive.
     */
    override fun hasBasicUpgradeOrRenewal(): Boolean {
        return hasBasicUpgradeTariff() || hasPlusUpgradeRenewal()
    }

    override fun hasBasicUpgradeTariff(): Boolean {
        return params.upgradeTariff().equals(Tariff.BASIC.code(), ignoreCase = true)
    }

    override fun hasBasicGraceTariff(): Boolean {
        return params.graceTariff().equals(Tariff.BASIC.code(), ignoreCase = true)
    }

    /**
     * Reads the promo slot, for Basic and for Plus.
     */
    override fun hasBasicPromoOrTariff(): Boolean {
        return hasBasicPromoTariff() || hasPlusCurrentTariff()
    }

    override fun hasPlusRenewalTariff(): Boolean {
        return params.renewalTariff().equals(Tariff.PLUS.code(), ignoreCase = true)
    }

    override fun hasPlusPromoTariffAlt(): Boolean {
        return params.offerTariff().equals(Tariff.PLUS.code(), ignoreCase = true)
    }

    override fun hasPlusGraceTariff(): Boolean {
        return params.graceTariff().equals(Tariff.PLUS.code(), ignoreCase = true)
    }

    /**
     * True when the renewal slot holds either code.
     */
    override fun hasRenewalTariff(): Boolean {
        return hasBasicRenewalTariff() || hasPlusRenewalTariff()
    }

    /**
     * Needs paid subscription to be available and the interactor's trial flag to be on. The
     * interactor is fetched through InteractorLocator on each call.
     */
    override fun canUseTrialFeature(): Boolean {
        return this.isPaidSubscriptionAvailable() && InteractorLocator.getInteractor().isTrialFeatureEnabled()
    }

    /**
     * True when the trial-upgrade slot holds the Basic or Plus code.
     */
    override fun hasAnyPremiumOrTrial(): Boolean {
        return hasBasicTrialUpgrade() || hasPlusUpgradeTariff()
    }

    override fun canUseAdFreeFeature(): Boolean {
        return this.isPaidSubscriptionAvailable() && InteractorLocator.getInteractor().isAdFreeFeatureEnabled()
    }

    /**
     * The paid badge is shown like the other paid features: only while paid subscription is
     * available and the project turns the badge feature on.
     */
    fun isPaidBadgeEnabled(): Boolean {
        return this.isPaidSubscriptionAvailable() && InteractorLocator.getInteractor().isPaidBadgeFeatureEnabled()
    }

    fun isPaidSubscriptionAvailable(): Boolean {
        // A hardcode feed overrides the experiment. While it is on, this returns false whatever
        // the experiment says, which also turns off every check here and in PremiumPromoPolicy
        // that requires it.
        return !hardcodeFeedController.isHardcodeFeedEnabled() && params.isPaidSubscriptionEnabled()
    }
}
