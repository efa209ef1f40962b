/*
 * Drives a shared PNG through the whole studio flow as a user would, then reads the result back
 * from the backend's feed. It builds a 600x600 blue picture, routes an ACTION_SEND intent into
 * MenuActivity, and waits for the editing screen to show the picture. It then crops, adds a
 * caption, moves on to the post editor, types a title, adds two tags and publishes. Between taps
 * it idles the main looper so posted work runs, and it calls layOut so views get real sizes.
 */
package mobi.garlavel.studio

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import co.garlavel.imort.taggroup.TagEditText
import android.widget.ImageView
import co.briroto.x.R
import mobi.garlavel.studio.StudioScreens.editTexts
import mobi.garlavel.studio.StudioScreens.feed
import mobi.garlavel.studio.StudioScreens.layOut
import mobi.garlavel.studio.StudioScreens.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import mobi.garlavel.studio.tags.StudioTagsFragment
import com.common.main.MenuActivity
import mobi.garlavel.studio.container.StudioContainerFragment
import mobi.garlavel.studio.editing.StudioEditingFragment
import mobi.garlavel.studio.textpost.ui.editor.platform.ObmeVanFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import java.io.File

/** A picture shared to the app is imported, cropped, captioned, tagged and published, and the stand-in's feed shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ImagePostPublishTest {

    @Test
    fun anEditedPictureIsPublishedWithItsCaptionAndTags() {
        // The app is started and the user signed in before the share arrives, so the later publish
        // runs for a signed-in user.
        ReadyApp.start()
        ReadyApp.signIn()
        // The source is square, 600 by 600. A height greater than the width at the end can
        // therefore only come from the caption, not from the picture itself.
        val picture = File.createTempFile("picked", ".png").apply {
            outputStream().use { Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val share = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture))
        // ReadyApp.route(share) supplies the intent the activity is built with, and setup takes
        // the activity through create, start and resume.
        val activity = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.route(share)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // Each block given to runUntil yields null until its target exists; the safe cast and
        // firstOrNull keep it null until then.
        val studio = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? StudioContainerFragment }
        val cropper = ReadyApp.runUntil { studio.childFragmentManager.fragments.filterIsInstance<StudioEditingFragment>().firstOrNull()?.view }
        // Waiting for a drawable means the imported picture has been decoded into the image view
        // before any tool is tapped.
        ReadyApp.runUntil { cropper.findViewById<ImageView>(R.id.ivImageContent)?.drawable }
        // Layout passes before the crop taps and before Next give the views real sizes, because
        // the run lays out no frames on its own.
        layOut(activity)
        cropper.requireViewById<View>(R.id.ivCropMode).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        layOut(activity)
        cropper.requireViewById<View>(R.id.ivCropDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        cropper.requireViewById<View>(R.id.ivCaptionMode).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only one of the two active caption fields is meant to be visible; first picks whichever
        // one caption mode showed and throws if neither is shown.
        val caption = listOf(R.id.etTopCaptionActive, R.id.etBottomCaptionActive).map { cropper.requireViewById<EditText>(it) }.first { it.isShown }
        caption.setText("when it's Monday")
        cropper.requireViewById<View>(R.id.tvSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        layOut(activity)
        cropper.requireViewById<View>(R.id.tvNext).performClick()
        // The takeIf check waits until the editor's view is attached to the window, not merely
        // created.
        val editor = ReadyApp.runUntil { studio.childFragmentManager.fragments.filterIsInstance<ObmeVanFragment>().firstOrNull()?.view?.takeIf { it.isAttachedToWindow } }
        // The editor's list makes its rows only during a layout pass, so each try lays out first
        // and waits for exactly two fields, the title and then the description.
        val fields = ReadyApp.runUntil { layOut(activity); editTexts(editor).takeIf { it.size == 2 } }
        type(fields[0], "Monday again")
        editor.requireViewById<View>(R.id.ivTag).performClick()
        val tags = ReadyApp.runUntil { studio.childFragmentManager.fragments.filterIsInstance<StudioTagsFragment>().firstOrNull()?.view }
        // single() fails the test if the tag group holds no TagEditText or more than one.
        val tagInput = tags.requireViewById<ViewGroup>(R.id.tvgTags).children.filterIsInstance<TagEditText>().single()
        // The trailing space turns "cats" into a tag; the expected list shows that "monday", still
        // in the input, is kept as the second tag.
        tagInput.setText("cats ")
        tagInput.setText("monday")
        tags.requireViewById<View>(R.id.tvDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After Done closes the tags screen, the editor is waited for again until it is back in
        // the window.
        val back = ReadyApp.runUntil { studio.childFragmentManager.fragments.filterIsInstance<ObmeVanFragment>().firstOrNull()?.view?.takeIf { it.isAttachedToWindow } }
        back.requireViewById<View>(R.id.tvPublish).performClick()

        val post = ReadyApp.runUntil { feed().firstOrNull { it.get("title")?.asString == "Monday again" } }
        val size = post.getAsJsonObject("size")
        // With a 600x600 source, h > w here is only possible if the caption was stacked below the
        // picture.
        assertTrue("the caption stacked under the picture", size.get("h").asInt > size.get("w").asInt)
        assertEquals("pic", post.get("type").asString)
        // Tags must arrive in the order they were typed.
        assertEquals(listOf("cats", "monday"), post.getAsJsonArray("tags").map { it.asString })
    }
}
