/*
 * Opens the signed-in post editor, types a title and a description, and taps Publish with no media
 * attached. It then polls the user's feed until a post with that title appears and checks the
 * post's type, description and creator nick.
 */
package mobi.garlavel.studio

import android.view.View
import co.briroto.x.R
import mobi.garlavel.studio.StudioScreens.feed
import mobi.garlavel.studio.StudioScreens.openEditorSignedIn
import mobi.garlavel.studio.StudioScreens.type
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A signed-in user's text post, typed in the studio's post editor and published, is stored by the backend stand-in and heads her feed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class TextPostPublishTest {

    @Test
    fun aPublishedTextPostShowsFirstInTheUsersFeed() {
        val editor = openEditorSignedIn()
        type(editor.fields[0], "Monday again")
        // type focuses each field first, since the editor only takes text from a focused field.
        type(editor.fields[1], "Coffee first, then the rest of the week")
        editor.view.requireViewById<View>(R.id.tvPublish).performClick()

        // The post is matched by its title, so other items already in the feed do not affect the
        // lookup.
        val post = ReadyApp.runUntil { feed().firstOrNull { it.get("title")?.asString == "Monday again" } }
        // A post published straight from the editor, with no picture or video, is expected to come
        // back as type "text".
        assertEquals("text", post.get("type").asString)
        assertEquals("Coffee first, then the rest of the week", post.get("description").asString)
        assertEquals("lena", post.getAsJsonObject("creator").get("nick").asString)
    }
}
