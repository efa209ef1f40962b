package lanvitec.footer

import app.experiments2.ExperimentSettings
import javax.inject.Inject

/**
 * What the cross-promotion sticky footer shows, read from the remote footer experiment on each call
 * (so a settings update applies the next time the footer is shown). The members carry the names
 * LanviTecUiController reads them by; each one's use there is noted.
 */
class FooterCriterion @Inject constructor(private val experimentSettings: ExperimentSettings) {

    private val config get() = experimentSettings.crossPromotionFooterExperiment

    /** The footer experiment is on. */
    val isPaywallEnabled: Boolean get() = config.isExpEnabled()

    /** The footer's background colour (hex). */
    fun getTitle(): String = config.stickyFooterBgColor

    /** The call-to-action button's colour (hex). */
    fun getSubtitle(): String = config.stickyFooterCtaColor

    /** The footer's text. */
    fun getTrialText(): String = config.stickyFooterTitle

    fun getButtonText(): String = config.stickyFooterCtaText

    /** Whether the promoted app's icon is shown. */
    val isLtoEnabled: Boolean get() = config.stickyFooterIcon

    /** The promoted app's icon url. */
    fun getPriceText(): String = config.stickyFooterIconUrl

    /** Whether the footer has a close button. */
    val isTrialEnabled: Boolean get() = config.stickyFooterClosable

    /** Where the call to action leads (a deep link or a web address). */
    fun getFooterText(): String = config.stickyFooterCtaUrl
}
