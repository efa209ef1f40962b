package com.common.profile.editor.cover

import android.content.Intent
import android.os.Bundle
import co.briroto.x.R
import mobi.garlavel.profile.editor.cover.ChooseCoverFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The cover picker screen, started as the system starts it (nothing in the app opens it yet), hosts its picker once,
 * also after it is made anew.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChooseCoverTest {

    @Test
    fun theScreenHostsItsPickerOnce() {
        ReadyApp.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), ChooseCoverActivity::class.java)
        val screen = Robolectric.buildActivity(ChooseCoverActivity::class.java, intent).setup()
        assertTrue(screen.get().supportFragmentManager.findFragmentById(R.id.fragment) is ChooseCoverFragment)

        val state = Bundle().also { screen.pause().saveInstanceState(it).stop() }
        val again = Robolectric.buildActivity(ChooseCoverActivity::class.java, intent).setup(state).get()
        assertEquals(1, again.supportFragmentManager.fragments.count { it is ChooseCoverFragment })
    }
}
