/*
 * Opens the post editor for a signed-in user and checks its two fields. Both start empty, and
 * their hints identify the first as the title and the second as the description.
 */
package mobi.garlavel.studio

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StartApp

/** The post editor's empty title and description fields say which is which. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PostEditorHintsTest {

    @Test
    fun theEmptyTitleAndDescriptionShowTheirHints() {
        val editor = StudioScreens.openEditorSignedIn()

        // Both fields being empty is what makes the hints the text a user actually sees.
        assertEquals(listOf("", ""), editor.fields.map { it.text.toString() })
        assertEquals(listOf("Add a title", "Add a description"), editor.fields.map { it.hint.toString() })
    }
}
