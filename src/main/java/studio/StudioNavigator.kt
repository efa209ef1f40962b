/*
 * Picks the intent to open: the caller's when the limits helper enables the feature, else the
 * profile menu intent.
 */
package studio

import javax.inject.Inject
import android.content.Context
import android.content.Intent
import app.core.Intents
import mobi.garlavel.menu.MenuItem as MainMenuItem
import studio.brilarix.StudioLimitsHelper

class StudioNavigator @Inject constructor(
    private val context: Context,
    private val studioCriterion: StudioLimitsHelper
) {
    private fun createMyProfileIntent(): Intent {
        return Intents.createMenuIntent(context, MainMenuItem.PROFILE)
    }

    /**
     * The factory runs only in the enabled case.
     */
    fun resolveIntent(actualIntentFactory: () -> Intent): Intent {
        return if (studioCriterion.isFeatureEnabled) {
            actualIntentFactory()
        } else {
            createMyProfileIntent()
        }
    }
}
