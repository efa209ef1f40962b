package app.criteria

import javax.inject.Inject
import app.experiments2.ExperimentSettings

/**
 * What the cross-promotion interstitial shows and whether it may show, read from the remote
 * experiment each time (so a settings update applies to the next dialog).
 */
class CrossPromotionCriterion @Inject constructor(private val experimentSettings: ExperimentSettings) {

    private val config get() = experimentSettings.crossPromotionInterstitialExperiment

    /** The experiment is on and the primary button has somewhere to send the user. */
    val isSatisfied: Boolean get() = config.isExpEnabled && config.interstitialCta1Url.isNotBlank()

    val mediaUrl: String get() = config.interstitialBgAssetUrl
    val appIconUrl: String get() = config.interstitialIconUrl
    val title: String get() = config.interstitialTitle
    val titleBackgroundColor: String get() = config.interstitialTitleAccentColor
    val subtitle: String get() = config.interstitialSubtitle
    val primaryButtonText: String get() = config.interstitialCta1Text
    val secondaryButtonText: String get() = config.interstitialCta2Text
    val targetUrl: String get() = config.interstitialCta1Url

    /** The second button is the dialog's only way to close, so it shows when the config allows closing. */
    val showSecondaryButton: Boolean get() = config.interstitialClosable
    val showFooterLinks: Boolean get() = config.interstitiaFlooterLinksVisible
}
