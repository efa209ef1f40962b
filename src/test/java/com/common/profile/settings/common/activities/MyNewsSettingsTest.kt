package com.common.profile.settings.common.activities

import android.content.Intent
import mobi.garlavel.profile.settings.common.activities.MyNewsSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The my news settings screen, started as the system starts it (nothing in the app opens it yet), asks the backend
 * stand-in for the news types the signed-in user has turned off and hands them to its settings fragment.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class MyNewsSettingsTest {

    @Test
    fun theUsersDisabledNewsTypesReachTheSettings() {
        ReadyApp.start()
        ReadyApp.signIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), MyNewsSettingsActivity::class.java)
        val activity = Robolectric.buildActivity(MyNewsSettingsActivity::class.java, intent).setup().get()

        val settings = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentByTag("MY_NEWS_SETTINGS_FRAGMENT") as? MyNewsSettingsFragment }
        assertEquals(listOf("repub", "content_boost"), settings.disabledTypes)
    }
}
