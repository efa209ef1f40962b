/*
 * Exposes the fields of the cross-promotion footer experiment from ExperimentSettings as read-only
 * properties.
 */
package experiments.access

import app.experiments2.ExperimentSettings

class ExperimentsProvider(
    private val appExperimentsHelper: ExperimentSettings,
) {
    /**
     * Captured once at construction; each getter below reads a field of this object on every
     * access instead of returning to appExperimentsHelper.
     */
    private val experiments = appExperimentsHelper.crossPromotionFooterExperiment
    val title get() = experiments.stickyFooterBgColor
    val subtitle get() = experiments.stickyFooterCtaColor
    val buttonText get() = experiments.stickyFooterCtaText
    val footerText get() = experiments.stickyFooterCtaUrl
    val priceText get() = experiments.stickyFooterIconUrl
    val trialText get() = experiments.stickyFooterTitle
    val isTrialEnabled get() = experiments.stickyFooterClosable
    val isLtoEnabled get() = experiments.stickyFooterIcon
    /**
     * Only this property calls a method, isExpEnabled(), rather than reading a field.
     */
    val isPaywallEnabled get() = experiments.isExpEnabled()
}
