package navigation

import androidx.activity.ComponentActivity

/**
 * The studio's own back arrow: it goes back exactly as the system back button does, so the
 * activity's back handling (and any callback a screen registered) decides what back means.
 */
class BackInteractions(private val activity: ComponentActivity) {

    fun goBack() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
