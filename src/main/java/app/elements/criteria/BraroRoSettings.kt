/*
 * Exposes the deeplink project element's experiment config as display values. A blank colour field
 * is replaced by a fixed colour string, and a blank optional text or link field becomes null.
 * Every property reads the config again from the experiment settings each time it is accessed. A
 * per-user counter kept in preferences is compared with the config's frequency rate to decide
 * whether the limit is reached, and isEnabled clears that counter whenever the experiment is off.
 */
package app.elements.criteria

import app.experiments2.ExperimentSettings
import app.experiments3.PromoBannerConfig
import cache.PrefsEditor

/**
 * Deeplink Project element criterion
 */
class BraroRoSettings(
    private val experimentsHelper: ExperimentSettings,
    private val prefs: PrefsEditor
) {

    private val experimentSettings: PromoBannerConfig
        get() = experimentsHelper.deeplinkProjectElementExperiment

    private val isExperimentEnabled: Boolean
        get() = experimentSettings.isPromoExpEnabled

    val startUrl: String?
        get() = experimentSettings.assetLinkBackground.takeIf { it.isNotBlank() }

    val title: String
        get() = experimentSettings.btnText

    val backgroundColor: String
        get() = experimentSettings.buttonColor.takeIf { it.isNotBlank() } ?: "#C51EDB"

    val textColor: String
        get() = experimentSettings.buttonTextColor.takeIf { it.isNotBlank() } ?: "#FFFFFF"

    val iconUrl: String?
        get() = experimentSettings.descriptionText.takeIf { it.isNotBlank() }

    val imageUrl: String?
        get() = experimentSettings.assetLinkForeground.takeIf { it.isNotBlank() }

    val borderColor: String
        get() = experimentSettings.containerColor.takeIf { it.isNotBlank() } ?: "#000000"

    val label: String
        get() = experimentSettings.link

    val caption: String
        get() = experimentSettings.screenName

    val description: String?
        get() = experimentSettings.title.takeIf { it.isNotBlank() }

    val buttonColor: String
        get() = experimentSettings.titleBgColor.takeIf { it.isNotBlank() } ?: "#FFFFFF"

    val buttonTextColor: String
        get() = experimentSettings.titleColor.takeIf { it.isNotBlank() } ?: "#000000"

    fun isEnabled(): Boolean {
        val enabled = isExperimentEnabled
        // Turning the experiment off resets the stored count as a side effect, so a later
        // re-enable starts again from zero.
        if (!enabled && prefs.contains(DEEPLINK_MAX_ELEMENTS_PER_USER)) {
            prefs.remove(DEEPLINK_MAX_ELEMENTS_PER_USER)
        }
        return enabled
    }

    val isVisible: Boolean
        get() = experimentSettings.isContainerAvailable

    val isLimitReached: Boolean
        get() = prefs.getInt(DEEPLINK_MAX_ELEMENTS_PER_USER, 0) >= experimentSettings.frequencyRate

    val isPinned: Boolean
        get() = experimentSettings.isAssetLinkBackgroundFit

    val isHidden: Boolean
        get() = experimentSettings.isAssetLinkForegroundFit

    val isFlagged: Boolean
        get() = experimentSettings.isTitleBgAvailable

    val isYes: Boolean
        get() = experimentSettings.activePaidSubs.equals("yes", true)

    /**
     * A blank value is treated as "all", so an unset audience matches everyone, and the comparison
     * ignores case.
     */
    val isAll: Boolean
        get() = experimentSettings.activePaidSubs.ifBlank { "all" }.equals("all", true)

    val isNo: Boolean
        get() = experimentSettings.activePaidSubs.equals("no", true)

    companion object {
        private const val DEEPLINK_MAX_ELEMENTS_PER_USER = "deeplink_max_elements_per_user"
    }
}
