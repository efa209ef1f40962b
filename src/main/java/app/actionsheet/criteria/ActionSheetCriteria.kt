package app.actionsheet.criteria

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import auth.AuthSessionManager

/**
 * Whether the action sheet offers republishing; no remote switch in the app turns it off.
 */
class RepublishCriterion @Inject constructor() {
    fun isRepublishEnabled(): Boolean = true
}

/**
 * The save entries of the action sheet follow the paid-subscription entry points: the premium
 * video save, and the save without watermark, offered as a plain save to premium users and as a
 * premium upsell to everyone else.
 */
class SaveCriterion @Inject constructor(
    private val experiments: ExperimentSettings,
    private val authSessionManager: AuthSessionManager,
) {
    private val entryPoints get() = experiments.paidSubscriptionEntryPointsExperiment

    private val isPremium: Boolean
        get() = authSessionManager.session.userInfo.isPremiumSubscriber

    fun isPremiumSaveEnabled(): Boolean = entryPoints.isSaveVideoEntryEnabled

    fun isNoWatermarkSaveEnabled(): Boolean = entryPoints.isSaveWithoutWatermarkEntryEnabled && isPremium

    fun isNoWatermarkPremiumSaveEnabled(): Boolean = entryPoints.isSaveWithoutWatermarkEntryEnabled && !isPremium
}

/**
 * Pinning is offered only while pinned posts are shown in the feeds.
 */
class PinCriterion @Inject constructor(private val features: FeatureSettings) {
    fun isPinEnabled(): Boolean = features.pinnedMemesParams.isEnabled
}

/**
 * The meme summary screen; no remote switch in the app turns it off.
 */
class SummaryFeature {
    fun isEnabled(): Boolean = true
}

/**
 * Features the action sheet asks about that have no criterion of their own.
 */
class FeatureConfig @Inject constructor() {
    private val summary = SummaryFeature()

    fun summaryFeature(): SummaryFeature = summary
}
