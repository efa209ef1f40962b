/*
 * Picks which profile options menu to inflate, reacts to taps on its items by logging analytics or
 * opening an activity, and tints item icons.
 */
package app.menu3

import analytics.NotificationSettingsAnalytics
import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import co.briroto.x.R
import com.common.settings.SettingsActivity
import com.common.support.SupportActivity

class SettingsMenuHelper(
    private val activity: Activity,
    private val isSectionOptionMenuEnabled: Boolean,
    private val hideSettingsButtonCriterion: RegionAvailability,
    private val settingsAnalytics: NotificationSettingsAnalytics
) {

    fun inflateMenu(menu: Menu, inflater: MenuInflater) {
        // An unset region wins over the section flag: unset with the flag true still gives the
        // "more" single-button menu; only a set region reaches the flag check.
        val mainMenuId = if (hideSettingsButtonCriterion.isRegionUnset())
            R.menu.profile_stub_more_single_button
        else if (isSectionOptionMenuEnabled)
            R.menu.profile_stub_new_single_button
        else
            R.menu.profile_stub_new

        inflater.inflate(mainMenuId, menu)
    }

    /**
     * True tells the caller the tap is consumed; the main settings item only logs and returns
     * false, so other handlers still receive it.
     */
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.profileMainSettings -> {
                settingsAnalytics.trackMainSettingsClick()
                false
            }
            R.id.profileSupport -> {
                launchActivity(SupportActivity::class.java)
                true
            }
            R.id.profileSettings -> {
                settingsAnalytics.trackClick("settings")
                launchActivity(SettingsActivity::class.java)
                true
            }
            else -> false
        }
    }

    /**
     * Either item may be absent from the inflated menu, in which case findItem's null result makes
     * that line do nothing.
     */
    fun tintIcons(menu: Menu, tint: Int) {
        menu.findItem(R.id.profileMainSettings)?.icon?.setTint(tint)

        menu.findItem(R.id.profileMore)?.icon?.setTint(tint)
    }

    /**
     * Starts the activity from the stored activity context with an empty explicit intent, no
     * extras.
     */
    private fun launchActivity(clazz: Class<*>) {
        val profileIntent = Intent(activity, clazz)
        activity.startActivity(profileIntent)
    }
}
