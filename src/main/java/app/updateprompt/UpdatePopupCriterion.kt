package app.updateprompt

import forceupdate.ForceUpdateCriterion
import forceupdate.ForceUpdatePopupCriterion
import io.reactivex.rxjava3.core.Single
import popup.PopupCriterion
import javax.inject.Inject

/**
 * Uses the in-app updates popup criterion when in-app updates are enabled, otherwise the force update
 * popup criterion when a force update applies, otherwise a criterion that never shows a popup.
 */
class UpdatePopupCriterion @Inject constructor(
    inAppUpdatesCriterion: InAppUpdatesCriterion,
    forceUpdateCriterion: ForceUpdateCriterion,
    inAppUpdatesPopupCriterion: InAppUpdatesPopupCriterion,
    forceUpdatePopupCriterion: ForceUpdatePopupCriterion
) : PopupCriterion {
    /**
     * The criterion is chosen once, at construction. In-app updates take priority over force
     * update, and later changes to either check do not switch it.
     */
    private val selected: PopupCriterion = when {
        inAppUpdatesCriterion.isInAppUpdatesEnabled -> {
            inAppUpdatesPopupCriterion
        }
        forceUpdateCriterion.isForceUpdateRequired() -> {
            forceUpdatePopupCriterion
        }
        else -> {
            NoPopupCriterion()
        }
    }

    override fun canShowPopup(): Single<Boolean> {
        return selected.canShowPopup()
    }

    /**
     * Criterion that never allows the update popup.
     */
    class NoPopupCriterion : PopupCriterion {
        override fun canShowPopup(): Single<Boolean> {
            return Single.just(false)
        }
    }
}
