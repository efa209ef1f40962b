package lanvitec.topbanner

import app.experiments2.ExperimentSettings
import javax.inject.Inject

/**
 * What the cross-promotion top banner shows, read from the remote top-banner experiment on each
 * call. LanviTecUiController passes these in ToastMessage.CrossPromotionTopBanner's argument order
 * (title, subtitle, CTA text, CTA url, CTA colour, closable), so each member returns the value of
 * the argument it fills; [url] is the banner's icon.
 */
class TopBannerCriterion @Inject constructor(private val experimentSettings: ExperimentSettings) {

    private val config get() = experimentSettings.crossPromotionTopBannerExperiment

    val isEnabled: Boolean get() = config.isExpEnabled()

    val title: String get() = config.topBannerTitle

    /** The banner's subtitle. */
    val iconUrl: String get() = config.topBannerSubtitle

    /** The call-to-action text. */
    val buttonColor: String get() = config.topBannerCtaText

    /** Where the call to action leads. */
    val buttonText: String get() = config.topBannerCtaUrl

    /** The call-to-action colour (hex). */
    val backgroundColor: String get() = config.topBannerCtaColor

    val isClosable: Boolean get() = config.isTopBannerClosable

    /** The banner's icon url. */
    val url: String get() = config.topBannerIconUrl
}
