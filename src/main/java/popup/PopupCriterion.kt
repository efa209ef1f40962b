package popup

import io.reactivex.rxjava3.core.Single

/**
 * One rule of a screen's popup queue (in-app update, force update …): answers, when the screen
 * comes up, whether its popup may be shown now.
 */
interface PopupCriterion {
    fun canShowPopup(): Single<Boolean>
}
