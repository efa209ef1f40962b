/*
 * Builds FullscreenNotificationParams from minimal NotificationParams plus an optional context
 * data object, and reads only its presentation. The cases vary just the context and the
 * isFullscreen flag, so each assertion isolates which rule picks the look.
 */
package notification.fullscreen2

import app.notifications.push.NotificationParams
import mobi.garlavel.notifications.channels.Channel
import mobi.garlavel.notifications.fullscreen.entity.FullscreenNotificationContextData
import mobi.garlavel.notifications.fullscreen.entity.FullscreenNotificationVisualType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Which full-screen look a push asks for: bubble fields first, then a full collage, then the plain full-screen flag. */
class FullscreenNotificationParamsTest {

    /**
     * Every other field is fixed filler. Only the context and the fullscreen flag change between
     * cases, and the flag defaults to false.
     */
    private fun presentation(context: FullscreenNotificationContextData?, fullscreen: Boolean = false) =
        FullscreenNotificationParams(
            NotificationParams(
                title = "t", text = "x", dataContext = null, num = 1, channel = Channel.Featured.Regular(),
                contentId = "c1", pushTypeId = null, pushCause = null, thumbUrl = null, isFullscreen = fullscreen,
            ),
            context,
        ).presentation

    @Test
    fun presentationRules() {
        val bubble = FullscreenNotificationContextData(visualType = FullscreenNotificationVisualType.SNACKBAR, bubbleOkButtonText = "Open")
        val collage = FullscreenNotificationContextData(
            fullscreenColor = "#000000", fullscreenColorText = "#FFFFFF", fullscreenHasCloseButton = true, fullscreenButtonText = "Go",
        )

        // The flag is true here, yet the result is still SNACKBAR, so the bubble fields take
        // priority over the flag.
        assertEquals(PopupSnackbarPresentation.SNACKBAR, presentation(bubble, fullscreen = true))
        assertEquals(DefaultCollagePresentation.COLLAGE, presentation(collage))
        // A collage missing one field falls through to the flag.
        assertEquals(DefaultCollagePresentation.DEFAULT, presentation(collage.copy(fullscreenButtonText = null), fullscreen = true))
        // With no context and the flag left false, there is no presentation at all.
        assertNull(presentation(null))
    }
}
