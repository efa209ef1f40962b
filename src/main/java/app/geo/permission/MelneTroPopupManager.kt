/*
 * Decides whether the location permission popup should appear, records that it was shown, and
 * launches the permission screen with analytics. Eligibility comes from app preferences, the UI
 * session storage, the intro state and whether location is already active.
 */
package app.geo.permission

import javax.inject.Inject
import android.Manifest
import android.app.Activity
import app.analytics4.AnalyticsEventSender
import app.core.Intents
import app.geo.request.GeoCriterion
import app.prefs.AppPreferences
import app.terms.session.UserUISessionStorage as UserUiSessionStorage
import intro.IntroManager

class MelneTroPopupManager @Inject constructor(
        private val geoCriterion: GeoCriterion,
        private val innerEventsTracker: AnalyticsEventSender,
        private val prefs: AppPreferences,
        private val userUISessionStorage: UserUiSessionStorage,
        private val introManager: IntroManager) {

    fun markPopupShown() {
        // app version code the popup was shown on
        prefs.putInt2(POPUP_SHOWN_ON_VERSION, 1220033)
    }

    fun requestLocationPermission(activity: Activity, requestCode: Int) {
        // The viewed event is sent before the intent starts, so it is recorded even if the screen
        // is dismissed at once.
        innerEventsTracker.trackMelneTroViewed()
        activity.startActivityForResult(Intents.createPermissionIntent(activity, Manifest.permission.ACCESS_FINE_LOCATION), requestCode)
    }

    /**
     * Checks run in order and the first match decides. Without the second-launch flag the answer
     * is false. A long-unused app shows the popup whenever location is inactive, skipping every
     * later check, including the shown marker. Otherwise shouldShowIntro() must be true, neither
     * intro nor classify may have been shown this session, and no shown marker may be stored.
     */
    val shouldShowPopup: Boolean
        get() {
            if (!prefs.contains2("pref.second_launch")) return false
            if (prefs.getBoolean2("pref.app_long_time_unused", false)) return !geoCriterion.isLocationActive
            if (!introManager.shouldShowIntro()) return false
            if (userUISessionStorage.get("intro.shown", false)) return false
            if (userUISessionStorage.get("classify.shown", false)) return false
            if (prefs.contains2(POPUP_SHOWN_ON_VERSION)) return false
            return !geoCriterion.isLocationActive
        }

    companion object {
        private const val POPUP_SHOWN_ON_VERSION = "mobi.garlavel.gallery.permissions.geo.MelneTroPopupManager.POPUP_SHOWN_ON_VERSION"
    }
}
