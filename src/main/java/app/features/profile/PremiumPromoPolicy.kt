/*
 * Decides which premium promos, badges and entry points to show. It combines entry-point
 * experiment flags, tariff checks from PaidSubscriptionCriterion, the session's subscriber status,
 * the limited-time offer and the trial presenter. Every value is computed when read, so results
 * follow the current state. getFeaturedBadgeState chains several of the smaller checks in a fixed
 * priority order. Many checks require that the user is not a premium subscriber, while a few
 * require that they are.
 */
package app.features.profile

import androidx.fragment.app.Fragment
import app.experiments2.ExperimentSettings
import app.lto.LimitedTimeOfferManager
import app.trial.TrialEntrypointPresenter
import auth.AuthSessionManager
import cache.PrefsEditor
import mobi.garlavel.gallery_new.NewFeaturedFragment
import app.features.profile.SubscriptionBadgeState as BadgeState

class PremiumPromoPolicy(
    private val experimentsHelper: ExperimentSettings,
    private val authSessionManager: AuthSessionManager,
    private val paidSubscriptionCriterion: PaidSubscriptionCriterion,
    private val prefs: PrefsEditor,
    private val limitedTimeOfferManager: LimitedTimeOfferManager,
    private val trialManager: TrialEntrypointPresenter
) {

    /**
     * Public flag that also gates isFeaturedFragment, and through it every featured badge state
     * except DisabledState.
     */
    val isPremiumPromoEnabled: Boolean
        get() = experimentsHelper.paidSubscriptionEntryPointsExperiment.isPremiumPromoEnabled()

    /**
     * True when the upgrade slot holds a tariff code and the paid promo flag is on. Only
     * isTrialPaidPromoAvailable reads it.
     */
    private val isPremiumPromoAvailable: Boolean
        get() = paidSubscriptionCriterion.hasBasicUpgradeOrRenewal() &&
                experimentsHelper.paidSubscriptionEntryPointsExperiment.isPaidPromoEnabled()

    private fun isBasicPromoEnabled(): Boolean {
        return experimentsHelper.paidSubscriptionEntryPointsExperiment.isBasicPromoEnabled()
    }

    private val isPlusPromoEnabled: Boolean
        get() {
            return experimentsHelper.paidSubscriptionEntryPointsExperiment.isPlusPromoEnabled()
        }

    /**
     * Requires the full featured promo to apply and the FULL_PREMIUM_TITLE_ALREADY_SHOWN pref to
     * be true, which defaults to false. When the pref is false, the full-promo case falls through
     * to ColoredState instead of DefaultState.
     */
    private fun isFeaturedPromoShown(fragment: Fragment, isUserHasPremium: Boolean): Boolean {
        return this.isFullFeaturedPromoShown(fragment, isUserHasPremium) && prefs.getBoolean2(
            "FULL_PREMIUM_TITLE_ALREADY_SHOWN",
            false
        )
    }

    private val isFullPremiumTitleAvailable: Boolean
        get() {
            // Requires an active trial and no subscription. It is false while the limited-time
            // offer entry point is on.
            return (paidSubscriptionCriterion.isPaidSubscriptionAvailable()
                    && this.trialManager.isTrialActive
                    && !authSessionManager.requireSession().isPremiumSubscriber()
                    && !this.limitedTimeOfferManager.isEntryPointEnabled())
        }

    /**
     * The first matching branch wins, in this order: LTO, trial, default, colored. Worked case: a
     * featured fragment, no LTO, an inactive trial, no premium and the pref true gives
     * DefaultState; with the pref false, it gives ColoredState. Every branch except the last needs
     * a featured fragment and a non-premium user, so any other fragment, or a premium user, gets
     * DisabledState.
     */
    fun getFeaturedBadgeState(fragment: Fragment, isUserHasPremium: Boolean): BadgeState {
        return if (this.isFeaturedFragment(fragment) && this.limitedTimeOfferManager.isEntryPointEnabled() && !isUserHasPremium) {
            // The badge carries the offer's own title from LimitedTimeOfferManager.
            BadgeState.LtoState(limitedTimeOfferManager.getTitle())
        } else if (this.isFeaturedFragment(fragment) && this.isFullPremiumTitleAvailable && !isUserHasPremium) {
            BadgeState.TrialState

        } else if (this.isFeaturedPromoShown(fragment, isUserHasPremium)) {
            BadgeState.DefaultState
        } else if (this.isFullFeaturedPromoShown(fragment, isUserHasPremium)) {
            BadgeState.ColoredState
        } else {
            BadgeState.DisabledState
        }
    }

    fun isFeaturedFragment(fragment: Fragment): Boolean {
        // Only a NewFeaturedFragment qualifies, and only while paid subscription is available and
        // the premium promo flag is on.
        return paidSubscriptionCriterion.isPaidSubscriptionAvailable() && (fragment is NewFeaturedFragment) && this.isPremiumPromoEnabled
    }

    val isGracePeriodAvailable: Boolean
        get() {
            // True when the trial slot holds a code, the grace flag is on and the user is not
            // subscribed.
            return paidSubscriptionCriterion.isPaidSubscriptionAvailable()
                    && paidSubscriptionCriterion.hasTrialOrPlusTrial()
                    && experimentsHelper.paidSubscriptionEntryPointsExperiment.isGracePeriodEnabled()
                    && !authSessionManager.requireSession()
                .isPremiumSubscriber()
        }

    val isTrialExpiredPromoAvailable: Boolean
        get() {
            // Uses the same tariff test as the grace check, but for a subscribed user and with no
            // experiment flag.
            return paidSubscriptionCriterion.isPaidSubscriptionAvailable() && paidSubscriptionCriterion.hasTrialOrPlusTrial() && authSessionManager.requireSession()
                .isPremiumSubscriber()
        }

    val isPromoOnTariffAvailable: Boolean
        get() {
            // Needs only a code in the currentPromoTariff slot and a subscribed user.
            return (paidSubscriptionCriterion.hasCurrentPromoOrTariff() && authSessionManager.requireSession().isPremiumSubscriber())
        }

    fun isPaidSubscriptionActive(): Boolean {
        // Delegates to the upgrade-slot check. isFeaturedPlusUpgradeAvailable and
        // isRenewalPromoAvaliable build on it.
        return paidSubscriptionCriterion.hasBasicUpgradeOrRenewal()
    }

    val isTrialPremiumUpgradeAvailable: Boolean
        get() {
            // Uses the Basic promo flag and no tariff check.
            return paidSubscriptionCriterion.isPaidSubscriptionAvailable() && this.isBasicPromoEnabled()
                    && !authSessionManager.requireSession().isPremiumSubscriber()
        }

    /** The hide-ads upgrade banner over the ads is one of the paid subscription's entry points. */
    fun shouldShowUpgradeBanner(): Boolean =
        experimentsHelper.paidSubscriptionEntryPointsExperiment.isHideAdsEntryEnabled

    /** The Plus promo (link in bio, formatting) is advertised only to users without a subscription. */
    fun shouldShowPlusBanner(): Boolean =
        isPlusPromoEnabled && !authSessionManager.requireSession().isPremiumSubscriber()

    fun isFullFeaturedPromoShown(fragment: Fragment, isUserHasPremium: Boolean): Boolean {
        // The caller supplies the premium status; this method does not read it from the session.
        return this.isFeaturedFragment(fragment) && !isUserHasPremium
    }

    val isTrialPlusUpgradeAvailable: Boolean
        get() {
            // True when the trial slot holds a code, the Plus promo flag is on and the user is not
            // subscribed.
            return paidSubscriptionCriterion.isPaidSubscriptionAvailable() && paidSubscriptionCriterion.hasTrialOrPlusTrial() && this.isPlusPromoEnabled && !authSessionManager.requireSession()
                .isPremiumSubscriber()
        }

    val isTrialUpgradePromoAvailable: Boolean
        get() {
            // Needs a code in the trial-upgrade slot, the trial-upgrade promo flag and a user who
            // is not subscribed.
            return paidSubscriptionCriterion.isPaidSubscriptionAvailable() && paidSubscriptionCriterion.hasAnyPremiumOrTrial() && experimentsHelper.paidSubscriptionEntryPointsExperiment.isTrialUpgradePromoEnabled() && !authSessionManager.requireSession()
                .isPremiumSubscriber()
        }

    val isTrialPaidPromoAvailable: Boolean
        get() {
            // Adds the non-subscriber requirement to isPremiumPromoAvailable.
            return isPremiumPromoAvailable && !authSessionManager.requireSession().isPremiumSubscriber()
        }

    val isPlusUpgradePromoAvailable: Boolean
        get() {
            // Needs a code in the currentPromoTariff slot, the Plus upgrade flag and a user who is
            // not subscribed.
            return paidSubscriptionCriterion.isPaidSubscriptionAvailable() && paidSubscriptionCriterion.hasCurrentPromoOrTariff() && experimentsHelper.paidSubscriptionEntryPointsExperiment.isPlusUpgradePromoEnabled() && !authSessionManager.requireSession()
                .isPremiumSubscriber()
        }

    val isSingleTrialPromoAvailable: Boolean
        get() {
            // Has the same tariff and availability requirements as isTrialUpgradePromoAvailable,
            // but is gated by the single-trial flag.
            val isPlusTrial = paidSubscriptionCriterion.isPaidSubscriptionAvailable()
                    && (paidSubscriptionCriterion.hasAnyPremiumOrTrial())
                    && experimentsHelper.paidSubscriptionEntryPointsExperiment.isSingleTrialPromoEnabled()
            val isNotSubscribed = !authSessionManager.requireSession().isPremiumSubscriber()
            return isPlusTrial && isNotSubscribed
        }

    val isFeaturedPlusUpgradeAvailable: Boolean
        get() {
            // Depends only on the upgrade slot and its own experiment flag; the session is not
            // read.
            return this.isPaidSubscriptionActive() && experimentsHelper.paidSubscriptionEntryPointsExperiment.isFeaturedPlusUpgradeEnabled()
        }

    val isRenewalPromoAvaliable: Boolean
        get() {
            // Like the featured Plus upgrade check, it depends only on the upgrade slot and the
            // renewal flag.
            return this.isPaidSubscriptionActive() && experimentsHelper.paidSubscriptionEntryPointsExperiment.isRenewalPromoEnabled()
        }

    /** The link-in-bio entry is on but the user has no subscription: the profile offers its paywall. */
    fun shouldShowZenraDorInfo(): Boolean =
        experimentsHelper.paidSubscriptionEntryPointsExperiment.isZenraDorSettingsEntryEnabled &&
            !authSessionManager.requireSession().isPremiumSubscriber()

    /** The link-in-bio entry is on for a subscriber, who edits the link. */
    fun isZenraDorEnabled(): Boolean =
        experimentsHelper.paidSubscriptionEntryPointsExperiment.isZenraDorSettingsEntryEnabled &&
            authSessionManager.requireSession().isPremiumSubscriber()
}
