package com.common.gallery.tag

import android.app.Activity
import android.view.View
import android.widget.ListView
import app.core.Intents
import co.briroto.x.R
import co.garlavel.imort.taggroup.TagEditText
import co.garlavel.imort.taggroup.TagViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The tag editor as the app opens it (Intents.createTagsEditIntent): the tags it is given, the stand-in's
 * suggestions for the text typed, a tapped suggestion and a typed tag added, Back hands the edited tags back to the
 * caller, and the typed tag is among the recent tags the editor lists next time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class TagsEditTest {

    @Test
    fun suggestsTheStandInsTagsHandsTheEditedTagsBackAndKeepsTheTypedOne() {
        ReadyApp.start()
        val app = RuntimeEnvironment.getApplication()
        val editor = Robolectric.buildActivity(TagsEditActivity::class.java, Intents.createTagsEditIntent(app, arrayListOf("cats"))).setup()
        val activity = editor.get()
        val tags = activity.requireViewById<TagViewGroup>(R.id.tags)
        assertEquals(listOf("cats"), tags.getTags())

        val input = (0 until tags.childCount).map { tags.getChildAt(it) }.filterIsInstance<TagEditText>().single()
        input.setText("do")
        val suggestions = activity.requireViewById<View>(R.id.suggestTagsContainer)
        ReadyApp.runUntil { ReadyApp.find(suggestions, "dogs") }.let { it.parent as View }.performClick()
        input.setText("funny ")
        assertEquals(listOf("cats", "dogs", "funny"), tags.getTags())

        activity.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf("cats", "dogs", "funny"), shadowOf(activity).resultIntent.getStringArrayListExtra("intent.tags"))
        editor.pause().stop().destroy()

        val next = Robolectric.buildActivity(TagsEditActivity::class.java, Intents.createTagsEditIntent(app, arrayListOf())).setup().get()
        val recent = next.requireViewById<ListView>(R.id.recentListView).adapter
        assertEquals(listOf("funny"), (0 until recent.count).map { (recent.getItem(it) as mobi.garlavel.orm.model.RecentTag).tag })
    }
}
