package experiments.access

import app.experiments2.ExperimentSettings

class ExperimentsProvider(
    private val appExperimentsHelper: ExperimentSettings,
) {
    /**
     * Fetched once at construction; the getters read fields of this stored object and never call
     * getCrossPromotionFooterExperiment2 again.
     */
    private val experiments = appExperimentsHelper.crossPromotionFooterExperiment
    val title get() = experiments.stickyFooterBgColor2
    val subtitle get() = experiments.stickyFooterCtaColor2
    val buttonText get() = experiments.stickyFooterCtaText2
    val footerText get() = experiments.stickyFooterCtaUrl2
    val priceText get() = experiments.stickyFooterIconUrl2
    val trialText get() = experiments.stickyFooterTitle2
    val isTrialEnabled get() = experiments.isStickyFooterClosable
    val isLtoEnabled get() = experiments.isStickyFooterIcon
    val isPaywallEnabled get() = experiments.isExpEnabled
}
