package app.icon

import app.prefs.AppPreferences
import javax.inject.Inject

/**
 * The app icon onboarding's state as the gallery's dialog queue reads it: the onboarding is
 * offered until the user has seen it once (the flag the onboarding sets when it is viewed).
 */
class AppIconViewModel @Inject constructor(private val prefs: AppPreferences) {

    fun isOnBoardingAvailable(): Boolean = !prefs.getBoolean2(KEY_ONBOARDING_VIEWED, false)

    private companion object {
        const val KEY_ONBOARDING_VIEWED = "app_icon.onboarding_viewed"
    }
}
