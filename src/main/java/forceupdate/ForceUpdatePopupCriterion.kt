package forceupdate

import io.reactivex.rxjava3.core.Single
import popup.PopupCriterion

/**
 * The forced-update popup's rule. [app.updateprompt.UpdatePopupCriterion] picks it only once
 * [ForceUpdateCriterion] says this build must update, and such an update is not put off.
 */
class ForceUpdatePopupCriterion : PopupCriterion {
    override fun canShowPopup(): Single<Boolean> = Single.just(true)
}
