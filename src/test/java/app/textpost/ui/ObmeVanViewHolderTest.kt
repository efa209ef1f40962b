/*
 * Inflates the studio text post editor layout under a Material theme and drives ObmeVanViewHolder
 * with two render calls and a tap on the tag icon. It checks the publish button's text and enabled
 * state, the visibility title and the tag icon's visibility. It also checks that the progress
 * callbacks ran in order and that the subscribed observer got exactly one event.
 */
package app.textpost.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import app.rx.Observer
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ui.adapter.item.TitleAdapterItem

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ObmeVanViewHolderTest {

    @Test
    fun rendersTheEditorStateAndSendsTheTagClick() {
        // The layout's Material widgets inflate only under a Theme.MaterialComponents descendant,
        // so the application context is wrapped in that theme.
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents
        )
        val root = LayoutInflater.from(context).inflate(R.layout.fragment_studio_text_post_editor, null)
        val progress = mutableListOf<Boolean>()
        // The two lambdas record true and false in call order, so the list shows which progress
        // callback ran at each render.
        val holder = ObmeVanViewHolder(root, { progress += true }, { progress += false })
        val events = mutableListOf<Any>()
        holder.subscribe(object : Observer<Any> {
            override fun onNext(value: Any) { events += value }
            override fun onComplete() = Unit
        })

        val state = EditorEvent.ReportStatus(
            items = listOf(TitleAdapterItem("Hi", 100)),
            locationIconColor = 1, tagsIconColor = 2, scheduleTimeIconColor = 3,
            isPlaceholderVisible = false, inProgress = true,
            privacyTitle = "For all", publishButtonText = "Next", showScheduleTimeButton = false
        )
        // The first render has inProgress true and the second false, so the true callback is
        // expected first, then the false one.
        holder.render(state)
        // copy changes only inProgress, so every other field is the same in both renders.
        holder.render(state.copy(inProgress = false))
        // performClick calls the listener whatever the view's visibility, so the event arrives
        // even though the icon ends up GONE.
        root.findViewById<View>(R.id.ivTag).performClick()

        val publish = root.findViewById<TextView>(R.id.tvPublish)
        assertEquals("Next", publish.text.toString())
        assertFalse(publish.isEnabled)
        assertEquals("For all", root.findViewById<TextView>(R.id.tvVisibility).text.toString())
        assertEquals(View.GONE, root.findViewById<View>(R.id.ivTag).visibility)
        // Exactly one callback per render. A repeated render with the same flag would show up here
        // as an extra entry.
        assertEquals(listOf(true, false), progress)
        assertEquals(listOf<Any>(EditorEvent.Event.TagsClicked), events)
    }
}
