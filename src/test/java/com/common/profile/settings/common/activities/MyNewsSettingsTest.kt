package com.common.profile.settings.common.activities

import android.content.Intent
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import co.briroto.x.R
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
 * stand-in for the news types the signed-in user has turned off and shows each news type with a switch, on unless
 * turned off; a switched type goes to the stand-in with the whole turned-off list and shows again when the screen opens anew.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class MyNewsSettingsTest {

    @Test
    fun aSwitchedNewsTypeIsSavedAndShownWhenTheScreenOpensAnew() {
        ReadyApp.start()
        ReadyApp.signIn()
        val settings = open()
        assertEquals(listOf("repub", "content_boost"), settings.disabledTypes)
        assertEquals(listOf("repub", "content_boost"), turnedOff(settings))

        switch(settings, "smile", 1)
        switch(settings, "repub", 2)

        assertEquals(listOf("smile", "content_boost"), turnedOff(open()))
    }

    private fun open(): MyNewsSettingsFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), MyNewsSettingsActivity::class.java)
        val activity = Robolectric.buildActivity(MyNewsSettingsActivity::class.java, intent).setup().get()
        return ReadyApp.runUntil { (activity.supportFragmentManager.findFragmentByTag("MY_NEWS_SETTINGS_FRAGMENT") as? MyNewsSettingsFragment)?.takeIf { it.view != null } }
    }

    /** Taps the type's switch and waits until the stand-in has had the app's [nth] save. */
    private fun switch(settings: MyNewsSettingsFragment, type: String, nth: Int) {
        switches(settings).first { it.tag == type }.performClick()
        ReadyApp.runUntil { ReadyApp.backend.requests.count { it.method == "PUT" && it.path == "/v4/news/my/disabled_types" }.takeIf { it == nth } }
    }

    private fun switches(settings: MyNewsSettingsFragment): List<SwitchCompat> =
        settings.requireView().findViewById<ViewGroup>(R.id.newsTypes).children.map { it as SwitchCompat }.toList()

    private fun turnedOff(settings: MyNewsSettingsFragment): List<Any> = switches(settings).filter { !it.isChecked }.map { it.tag }
}
