/*
 * Shares a picture, waits for the editing screen to show it, and lays out the window at the
 * screen's size. It then checks pixel edges: the content frame starts at the toolbar's bottom and
 * ends at the editing controls' top. The image view must be as tall as that frame, and the video
 * trimmer must not be shown.
 */
package mobi.garlavel.studio

import android.view.View
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A shared picture in the studio's editing screen takes the room between the toolbar and the editing controls, with no video trimmer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class StudioPictureLayoutTest {

    @Test
    fun aSharedPictureFillsTheRoomBetweenTheToolbarAndTheControls() {
        ReadyApp.start()
        val activity = StudioScreens.sharePicture()
        val screen = StudioScreens.pictureEditor(activity).requireView()
        // Without this pass every view's bounds stay at zero, and the edge equalities below would
        // hold trivially.
        StudioScreens.layOut(activity)

        val content = screen.requireViewById<View>(R.id.flContentRoot)
        assertEquals(screen.requireViewById<View>(R.id.toolbar).bottom, content.top)
        assertEquals(screen.requireViewById<View>(R.id.clEditingControls).top, content.bottom)
        assertEquals(content.height, screen.requireViewById<View>(R.id.ivImageContent).height)
        assertFalse(screen.requireViewById<View>(R.id.videoTrimmerView).isShown)
    }
}
