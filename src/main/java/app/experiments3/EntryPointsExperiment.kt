/*
 * Reads many remote switches from one experiment name: entry points for paid subscription, comment
 * formatting options, a paywall trial setting and a group of promo flags. Each value is a
 * delegated read by key with a default, and none of them consults the assigned variant. Public
 * entry flags default to false; the spoiler and quote options default to true. The promo flags are
 * private fields reached only through the is...Enabled() functions.
 */
package app.experiments3

import mobi.garlavel.app.ab.ABExperimentNames
import mobi.garlavel.app.settings.entities.VariantFeature

class EntryPointsExperiment :
    VariantFeature(ABExperimentNames.PAID_SUBSCRIPTION_ENTRY_POINTS) {

    val isAdReportEntryEnabled: Boolean by parameter(AD_REPORT_ENTRY, false)
    val isMainEntryEnabled: Boolean by parameter(MAIN_ENTRY, false)
    val isElementEntryEnabled: Boolean by parameter(ELEMENT_ENTRY, false)
    val isSaveVideoEntryEnabled: Boolean by parameter(SAVE_VIDEO_ENTRY, false)
    val isHideAdsEntryEnabled: Boolean by parameter(HIDE_ADS_ENTRY, false)
    /**
     * Read from key link_in_bio_entry, whose name does not match the property's.
     */
    val isZenraDorSettingsEntryEnabled: Boolean by parameter(LINK_IN_BIO_ENTRY, false)
    val isCommentFormattingEntryEnabled: Boolean by parameter(COMMENT_FORMATTING, false)
    /**
     * Defaults to true, unlike the entry flags, so spoilers stay on unless a remote value turns
     * them off; the same holds for quotes below.
     */
    val isCommentFormattingSpoilersEnabled: Boolean by parameter(COMMENT_FORMATTING_SPOILER, true)
    val isCommentFormattingQuotesEnabled: Boolean by parameter(COMMENT_FORMATTING_QUOTE, true)
    val isSaveWithoutWatermarkEntryEnabled: Boolean by parameter(SAVE_WITHOUT_WATERMARK_ENTRY, false)
    /**
     * A free string from show_trial_offer_on_paywall; its default "disabled" is the only value
     * this class names.
     */
    val trialOfferOnPaywall: String by parameter(SHOW_TRIAL_OFFER_ON_PAYWALL, SHOW_TRIAL_DISABLED)

    /**
     * The premium promo switches that PremiumPromoPolicy reads; like the entry flags, each is off
     * unless a remote parameter turns it on.
     */
    fun isPremiumPromoEnabled(): Boolean = premiumPromo
    fun isPaidPromoEnabled(): Boolean = paidPromo
    fun isBasicPromoEnabled(): Boolean = basicPromo
    fun isPlusPromoEnabled(): Boolean = plusPromo
    fun isGracePeriodEnabled(): Boolean = gracePeriod
    fun isTrialUpgradePromoEnabled(): Boolean = trialUpgradePromo
    fun isPlusUpgradePromoEnabled(): Boolean = plusUpgradePromo
    fun isSingleTrialPromoEnabled(): Boolean = singleTrialPromo
    fun isFeaturedPlusUpgradeEnabled(): Boolean = featuredPlusUpgrade
    fun isRenewalPromoEnabled(): Boolean = renewalPromo
    /**
     * The promo keys are string literals rather than companion constants, so renaming a literal
     * changes which remote value is read.
     */
    private val premiumPromo: Boolean by parameter("premium_promo", false)
    private val paidPromo: Boolean by parameter("paid_promo", false)
    private val basicPromo: Boolean by parameter("basic_promo", false)
    private val plusPromo: Boolean by parameter("plus_promo", false)
    private val gracePeriod: Boolean by parameter("grace_period", false)
    private val trialUpgradePromo: Boolean by parameter("trial_upgrade_promo", false)
    private val plusUpgradePromo: Boolean by parameter("plus_upgrade_promo", false)
    private val singleTrialPromo: Boolean by parameter("single_trial_promo", false)
    private val featuredPlusUpgrade: Boolean by parameter("featured_plus_upgrade", false)
    private val renewalPromo: Boolean by parameter("renewal_promo", false)

    /**
     * Key strings here must match the remote parameter names exactly.
     */
    companion object {
        private const val AD_REPORT_ENTRY = "ad_report_entry"
        private const val MAIN_ENTRY = "main_entry"
        private const val ELEMENT_ENTRY = "element_entry"
        private const val SAVE_VIDEO_ENTRY = "save_video_entry"
        private const val HIDE_ADS_ENTRY = "hide_ads_entry"
        private const val LINK_IN_BIO_ENTRY = "link_in_bio_entry"
        private const val SAVE_WITHOUT_WATERMARK_ENTRY = "save_without_watermark_entry"
        private const val COMMENT_FORMATTING = "comment_formatting"
        private const val COMMENT_FORMATTING_SPOILER = "comment_formatting_spoiler"
        private const val COMMENT_FORMATTING_QUOTE = "comment_formatting_quote"
        private const val SHOW_TRIAL_OFFER_ON_PAYWALL = "show_trial_offer_on_paywall"

        // Fallback for trialOfferOnPaywall; private, so code outside cannot refer to it.
        private const val SHOW_TRIAL_DISABLED = "disabled"
    }

}
