/*
 * Classifies the hosting activity as "settings" when it is one of the two settings activities and
 * as "main" otherwise; LawEventsTracker uses the name to tag its events.
 */
package privacy.gdpr

import android.app.Activity
import com.common.profile.settings.common.ProfileSettingsActivity
import com.common.settings.SettingsActivity

class ScreenCriterion(
    private val activity: Activity,
) {
    fun isSettingsScreen(): Boolean {
        return (activity is SettingsActivity)
                || (activity is ProfileSettingsActivity)
    }

    fun screenName(): String {
        // Any activity that is not a settings type, including unrelated screens, reports "main".
        return if (isSettingsScreen()) "settings" else "main"
    }

}
