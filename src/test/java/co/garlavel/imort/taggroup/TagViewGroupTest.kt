/*
 * Works only through the group's TagEditText child, as a user would. Text is set on it and key
 * events are sent through its input connection. The results are read back from getTags and from
 * the added and removed event streams.
 */
package co.garlavel.imort.taggroup

import android.view.KeyEvent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The tag field: a typed word becomes a tag when a space follows it, and the tag events report it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TagViewGroupTest {

    private val group = TagViewGroup(RuntimeEnvironment.getApplication())
    /**
     * This is searched anew on each access, and single() fails the test unless the group has
     * exactly one TagEditText child.
     */
    private val input get() = (0 until group.childCount).map { group.getChildAt(it) }.filterIsInstance<TagEditText>().single()

    @Test
    fun typedWordBecomesUserTag() {
        val added = group.tagAddedEvents().test()

        input.setText("cats ")

        assertEquals(listOf("cats"), group.getTags())
        assertEquals("", input.text.toString())
        assertEquals(listOf(TagEvent(added.values().single().tagView, "cats", true)), added.values())
    }

    @Test
    fun limitLocksTheInputAndBackspaceRemovesTheLastTag() {
        group.setLimit(2)
        group.setTags(listOf("a1", "b2"))
        val removed = group.tagRemovedEvents().test()

        // With two tags and a limit of two, the typed word adds no tag.
        input.setText("more ")
        assertEquals(listOf("a1", "b2"), group.getTags())

        input.onCreateInputConnection(android.view.inputmethod.EditorInfo()).run {
            sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            // Two delete presses end with one removal: only the last tag, b2, goes, with a single
            // removed event.
            sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        }
        assertEquals(listOf("a1"), group.getTags())
        assertEquals("b2", removed.values().single().tagText)
    }
}
