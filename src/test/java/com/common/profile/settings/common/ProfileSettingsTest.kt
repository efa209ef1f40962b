package com.common.profile.settings.common

import co.briroto.x.R
import com.common.profile.settings.common.editemail.EditEmailActivity
import mobi.garlavel.view.MultifunctionalEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The own profile's Settings open the profile settings screen with the user's account rows; a new email saved from its
 * Email row goes to the backend stand-in, shows in the row and again when the screen is opened anew.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ProfileSettingsTest {

    @Test
    fun aNewEmailIsSavedAndShownWhenTheScreenOpensAgain() {
        val screens = ProfileSettings(ReadyApp.start())
        ReadyApp.signIn()
        val settings = screens.open()
        assertEquals(listOf("Email", "lena@demo.test"), ProfileSettings.row(settings, "Email"))

        val edit = ProfileSettings.tap(settings, "Email", EditEmailActivity::class.java).get()
        edit.requireViewById<MultifunctionalEditText>(R.id.email).setText("lena.cats@demo.test")
        edit.requireViewById<android.view.View>(R.id.action_view).performClick()
        ProfileSettings.returnResult(settings, edit)
        ReadyApp.runUntil { ProfileSettings.row(settings, "Email").takeIf { it == listOf("Email", "lena.cats@demo.test") } }

        screens.close(settings)
        assertEquals(listOf("Email", "lena.cats@demo.test"), ProfileSettings.row(screens.open(), "Email"))
    }
}
