package promo2

import mobi.garlavel.billing.subscriptions.Tariff

/**
 * Paid-subscription settings of the running experiment as the paywalls, the trial entry point
 * and the promo screens ask them; implemented by
 * [app.features.profile.PaidSubscriptionCriterion].
 */
interface PremiumParams {
    fun hasBasicTrialTariff(): Boolean
    fun hasTrialOrPlusTrial(): Boolean
    fun hasPlusCurrentTariff(): Boolean
    fun hasPlusTrialTariff(): Boolean
    fun hasPlusUpgradeTariff(): Boolean
    fun hasCurrentPromoOrTariff(): Boolean
    fun hasBasicTrialUpgrade(): Boolean
    fun hasBasicPromoTariff(): Boolean
    fun hasBasicRenewalTariff(): Boolean
    fun hasPlusUpgradeRenewal(): Boolean
    fun hasActiveOfferTariff(): Boolean
    fun hasPremiumOrOffer(): Boolean
    fun hasBasicCurrentTariff(): Boolean
    fun hasPlusPromoTariff(): Boolean
    fun hasBasicPromoTariffAlt(): Boolean
    fun currentTariff(): Tariff
    fun hasBasicUpgradeOrRenewal(): Boolean
    fun hasBasicUpgradeTariff(): Boolean
    fun hasBasicGraceTariff(): Boolean
    fun hasBasicPromoOrTariff(): Boolean
    fun hasPlusRenewalTariff(): Boolean
    fun hasPlusPromoTariffAlt(): Boolean
    fun hasPlusGraceTariff(): Boolean
    fun hasRenewalTariff(): Boolean
    fun canUseTrialFeature(): Boolean
    fun hasAnyPremiumOrTrial(): Boolean
    fun canUseAdFreeFeature(): Boolean

    /**
     * Whether the paywall container opens on the premium (paywall 4) or the gold (paywall 3)
     * paywall. The experiment the tree reads names no such variant, so both stay off and the plus
     * paywall, or the feature's, opens.
     */
    fun shouldShowPremium(): Boolean = false

    fun shouldShowGold(): Boolean = false

    /**
     * Whether the premium screen leaves out its upgrade row. The experiment the tree reads names
     * no such switch, so the row stays whenever the store allows an upgrade.
     */
    fun isUpgradeDisabled(): Boolean = false
}
