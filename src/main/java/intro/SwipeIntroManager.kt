package intro

import app.prefs.AppPreferences
import javax.inject.Inject
import onboarding.IntroCallback

/**
 * The swipe intro is shown until the reader dismisses it once; the dismissal is kept in the app's
 * preferences, so later starts, the gallery dialogs and the geo popup all see it as seen.
 */
class SwipeIntroManager @Inject constructor(private val prefs: AppPreferences) : IntroManager, IntroCallback {

    override fun shouldShowIntro(): Boolean = !isIntroShown()

    override fun isIntroShown(): Boolean = prefs.getBoolean2(PREF_INTRO_SHOWN, false)

    override fun onDismiss() {
        prefs.putBoolean2(PREF_INTRO_SHOWN, true)
    }

    companion object {
        const val PREF_INTRO_SHOWN = "intro.SwipeIntroManager.INTRO_SHOWN"
    }
}
