package forceupdate

import androidx.fragment.app.Fragment
import app.terms.session.AuthSessionFlag
import app.updateprompt.InAppUpdatesCriterion
import io.reactivex.rxjava3.core.Single
import mobi.garlavel.gallery_new.NewFeaturedFragment
import popup.PopupCriterion
import javax.inject.Inject

/**
 * The forced-update popup's rule: while the backend asks this build to update (and in-app updates,
 * which take its place, are off), the popup comes once per session, and not again sooner than
 * [ForceUpdatePrefs.SHOW_INTERVAL_MS] after it was last shown.
 */
class ForceUpdatePopupCriterion @Inject constructor(
    private val userSession: AuthSessionFlag,
    private val prefs: ForceUpdatePrefs,
    private val forceUpdateCriterion: ForceUpdateCriterion,
    private val inAppUpdatesCriterion: InAppUpdatesCriterion,
) : PopupCriterion {

    override fun canShowPopup(): Single<Boolean> = Single.fromCallable {
        userSession.isActive &&
            !inAppUpdatesCriterion.isInAppUpdatesEnabled &&
            forceUpdateCriterion.isForceUpdateRequired() &&
            System.currentTimeMillis() - prefs.lastShownTime >= ForceUpdatePrefs.SHOW_INTERVAL_MS
    }

    /** Like the in-app update popup, the forced one comes up over the featured feed. */
    fun isFeaturedFragment(fragment: Fragment): Boolean = fragment is NewFeaturedFragment
}
