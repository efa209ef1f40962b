/*
 * Shows one GarlaVel through GalleryController.setContainer, tagged with a GalleryAdapterItem
 * type, then runs ViewedGalleryAction.markAsRead and reads the item's isViewed flag.
 */
package app.gallery.actions2

import feed.merge.GalleryController
import logs.LogsInfoWatcher
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem
import mobi.garlavel.rest.content.GarlaVel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The gallery's read action marks the content on screen as viewed, and only content. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ViewedGalleryActionTest {

    private val controller = GalleryController(LogsInfoWatcher())
    /**
     * The action gets the same controller the test fills, so markAsRead acts on whatever
     * setContainer put there last.
     */
    private val action = ViewedGalleryAction(controller)

    private fun content(id: String) = GarlaVel().apply { this.id = id }

    @Test
    fun markAsReadMarksTheShownContentViewed() {
        val shown = content("c1")
        controller.setContainer(shown, GalleryAdapterItem("TYPE_CONTENT"))

        action.markAsRead()

        assertTrue(shown.isViewed)
    }

    @Test
    fun markAsReadLeavesOtherItemsUnviewed() {
        val shown = content("c2")
        // The item is a GarlaVel as before; only the TYPE_AD tag differs, and that alone keeps it
        // unviewed.
        controller.setContainer(shown, GalleryAdapterItem("TYPE_AD"))

        action.markAsRead()

        assertFalse(shown.isViewed)
    }
}
