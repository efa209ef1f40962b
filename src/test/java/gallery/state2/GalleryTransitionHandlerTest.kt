package gallery.state2

import comments2.PanelVisualState
import gallery.GalleryUxStateController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The comments panel holds the gallery still while it moves or stays open, and lets it go when closed. */
class GalleryTransitionHandlerTest {

    private val gallery = GalleryUxStateController()
    private val handler = GalleryTransitionHandler(gallery)

    @Test
    fun aPanelThatOpensFreezesTheGalleryUntilItCloses() {
        val states = gallery.observeChanges().test()
        var told = 0
        gallery.addListener { told++ }

        handler.onStateChanged(PanelVisualState.CLOSED, PanelVisualState.IN_BETWEEN)
        handler.onStateChanged(PanelVisualState.IN_BETWEEN, PanelVisualState.IN_BETWEEN)
        handler.onStateChanged(PanelVisualState.IN_BETWEEN, PanelVisualState.OPEN)
        assertTrue(gallery.isFrozen)

        handler.onStateChanged(PanelVisualState.OPEN, PanelVisualState.CLOSED)
        assertFalse(gallery.isFrozen)
        states.assertValues(false, true, false)
        assertEquals(6, told)
    }

    @Test
    fun holdsAreCountedAndPauseStandsApart() {
        gallery.onOverlayShown()
        gallery.freeze()
        gallery.onOverlayHidden()
        assertTrue(gallery.isFrozen)
        gallery.unfreeze()
        gallery.unfreeze()
        assertFalse(gallery.isFrozen)

        // A release more than was held leaves no debt: the next cover still freezes.
        gallery.freeze()
        assertTrue(gallery.isFrozen)
        gallery.unfreeze()

        gallery.pause()
        assertTrue(gallery.isPaused())
        assertTrue(gallery.isFrozen)
        gallery.resume()
        assertFalse(gallery.isFrozen)
    }
}
