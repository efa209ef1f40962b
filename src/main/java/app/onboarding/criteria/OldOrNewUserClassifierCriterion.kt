package app.onboarding.criteria

import javax.inject.Inject
import app.prefs.AppPreferences

/**
 * Whether onboarding shows the step that asks if the user is new or has used the app before: it is
 * shown until the user has answered it once.
 */
class OldOrNewUserClassifierCriterion @Inject constructor(private val prefs: AppPreferences) {

    fun isMet(): Boolean = !prefs.getBoolean2(KEY_CLASSIFIED, false)

    /** The user has answered (UserClassifierFragment). */
    fun markClassified() = prefs.putBoolean2(KEY_CLASSIFIED, true)

    private companion object {
        const val KEY_CLASSIFIED = "onboarding.user_classified"
    }
}
