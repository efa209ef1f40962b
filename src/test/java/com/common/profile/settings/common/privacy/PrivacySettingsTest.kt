package com.common.profile.settings.common.privacy

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import co.briroto.x.R
import com.common.profile.settings.common.ProfileSettings
import mobi.garlavel.profile.settings.common.privacy.PrivacyFragment
import mobi.garlavel.profile.settings.common.privacy.dialog.PrivacyStatusDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The profile settings' Privacy row opens the privacy screen with who may message the user; a status picked in its
 * dialog goes to the backend stand-in, shows in the row, and again when the settings and the screen are opened anew.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PrivacySettingsTest {

    @Test
    fun aPickedStatusIsSavedAndShownWhenTheScreenOpensAgain() {
        val screens = ProfileSettings(ReadyApp.start())
        ReadyApp.signIn()
        val settings = screens.open()
        val privacy = open(settings)
        assertEquals(listOf("Who can message me", "All users"), status(privacy))

        privacy.requireViewById<View>(R.id.privacy_status).performClick()
        val dialog = ReadyApp.runUntil { privacy.supportFragmentManager.fragments.filterIsInstance<PrivacyStatusDialogFragment>().firstOrNull()?.dialog as? AlertDialog }
        val items = ReadyApp.runUntil { dialog.listView?.takeIf { it.onItemClickListener != null } } // set as the dialog shows
        items.performItemClick(null, 2, 2L) // Nobody
        ReadyApp.runUntil { status(privacy).takeIf { it == listOf("Who can message me", "Nobody") } }
        (privacy.supportFragmentManager.findFragmentByTag("fragment.key") as PrivacyFragment).onBackPressed() // the toolbar's back
        ProfileSettings.returnResult(settings, privacy)

        screens.close(settings)
        assertEquals(listOf("Who can message me", "Nobody"), status(open(screens.open())))
    }

    /** Taps the settings' Privacy row (under the Privacy header) and starts the screen it asks for, once its status shows. */
    private fun open(settings: Activity): PrivacyActivity {
        ProfileSettings.rows(settings).last { "Privacy" in it.second }.first.performClick()
        val started = ReadyApp.runUntil { shadowOf(settings).nextStartedActivityForResult }
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java, started.intent).setup().get()
        ReadyApp.runUntil { status(privacy).takeIf { it.size == 2 } }
        return privacy
    }

    private fun status(privacy: Activity): List<String> = ReadyApp.texts(privacy.requireViewById(R.id.privacy_status))
}
