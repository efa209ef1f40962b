package mobi.garlavel.studio

import android.view.View
import android.widget.ImageView
import co.briroto.x.R
import mobi.garlavel.studio.textpost.ui.editor.platform.ObmeVanFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The studio's image buttons each show their own placeholder: the editing screen's caption, crop and sound, then the post editor's location, schedule and tags. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class StudioButtonsArtTest {

    @Test
    fun eachImageButtonShowsItsOwnPlaceholder() {
        ReadyApp.start()
        val activity = StudioScreens.sharePicture()
        val editing = StudioScreens.pictureEditor(activity)
        assertEquals(3, art(editing.requireView(), R.id.ivCaptionMode, R.id.ivCropMode, R.id.ivSound))

        val studio = editing.parentFragmentManager
        StudioScreens.layOut(activity)
        editing.requireView().requireViewById<View>(R.id.tvNext).performClick()
        val editor = ReadyApp.runUntil {
            studio.fragments.filterIsInstance<ObmeVanFragment>().firstOrNull()?.view?.takeIf { it.isAttachedToWindow }
        }
        assertEquals(3, art(editor, R.id.ivGeo, R.id.ivCalendar, R.id.ivTag))
    }

    /** How many different pictures the buttons [ids] under [view] show. */
    private fun art(view: View, vararg ids: Int) =
        ids.toList().mapNotNull { view.requireViewById<ImageView>(it).drawable?.takeIf { d -> d.intrinsicWidth > 0 }?.constantState }.distinct().size
}
