package com.common.profile.editor.cover

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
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
 * also after it is made anew. The picker lists the backend stand-in's default covers; a tapped one goes to the stand-in
 * as the account's cover and shows as chosen, again when the screen is made anew.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChooseCoverTest {

    @Test
    fun aTappedCoverIsSavedAndShownAsChosenWhenTheScreenOpensAnew() {
        ReadyApp.start()
        ReadyApp.signIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), ChooseCoverActivity::class.java)
        val screen = Robolectric.buildActivity(ChooseCoverActivity::class.java, intent).setup()
        assertTrue(screen.get().supportFragmentManager.findFragmentById(R.id.fragment) is ChooseCoverFragment)
        val covers = ReadyApp.runUntil { covers(screen.get()).takeIf { it.size == 3 } }
        assertEquals(emptyList<Any>(), chosen(screen.get()))

        covers[1].performClick()
        ReadyApp.runUntil { chosen(screen.get()).takeIf { it == listOf("cv2") } }

        val state = Bundle().also { screen.pause().saveInstanceState(it).stop() }
        val again = Robolectric.buildActivity(ChooseCoverActivity::class.java, intent).setup(state).get()
        assertEquals(1, again.supportFragmentManager.fragments.count { it is ChooseCoverFragment })
        assertEquals(listOf("cv2"), ReadyApp.runUntil { chosen(again).takeIf { it.isNotEmpty() } })
    }

    private fun covers(screen: Activity): List<View> = screen.requireViewById<ViewGroup>(R.id.covers).children.toList()

    /** The hashes of the covers shown as chosen. */
    private fun chosen(screen: Activity): List<Any> = covers(screen).filter { it.isSelected }.map { it.tag }
}
