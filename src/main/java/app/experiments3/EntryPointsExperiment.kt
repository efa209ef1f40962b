package app.experiments3

import mobi.garlavel.app.ab.ABExperimentNames
import mobi.garlavel.app.settings.entities.VariantFeature

class EntryPointsExperiment :
    VariantFeature(ABExperimentNames.PAID_SUBSCRIPTION_ENTRY_POINTS) {

    /**
     * Every entry flag defaults to false, so an entry point stays off unless a remote parameter
     * turns it on.
     */
    val isAdReportEntryEnabled: Boolean by parameter(AD_REPORT_ENTRY, false)
    val isMainEntryEnabled: Boolean by parameter(MAIN_ENTRY, false)
    val isElementEntryEnabled: Boolean by parameter(ELEMENT_ENTRY, false)
    val isSaveVideoEntryEnabled: Boolean by parameter(SAVE_VIDEO_ENTRY, false)
    val isHideAdsEntryEnabled: Boolean by parameter(HIDE_ADS_ENTRY, false)
    val isZenraDorSettingsEntryEnabled: Boolean by parameter(LINK_IN_BIO_ENTRY, false)
    val isCommentFormattingEntryEnabled: Boolean by parameter(COMMENT_FORMATTING, false)
    /**
     * The spoiler and quote flags default to true, unlike the entry flags.
     */
    val isCommentFormattingSpoilersEnabled: Boolean by parameter(COMMENT_FORMATTING_SPOILER, true)
    val isCommentFormattingQuotesEnabled: Boolean by parameter(COMMENT_FORMATTING_QUOTE, true)
    val isSaveWithoutWatermarkEntryEnabled: Boolean by parameter(SAVE_WITHOUT_WATERMARK_ENTRY, false)
    /**
     * This is a free-form string, not a Boolean. Its default is the literal "disabled", and
     * callers must compare against that exact text.
     */
    val trialOfferOnPaywall: String by parameter(SHOW_TRIAL_OFFER_ON_PAYWALL, SHOW_TRIAL_DISABLED)

    companion object {
        // Parameters are looked up by these strings, which must match the remote parameter names
        // exactly.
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

        private const val SHOW_TRIAL_DISABLED = "disabled"
    }

}
