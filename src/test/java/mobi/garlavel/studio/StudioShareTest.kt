/*
 * Builds a 600x600 blue PNG in a temp file, shares it through an ACTION_SEND intent routed to
 * MenuActivity, and waits for the studio container and then its post editor fragment. It reads the
 * StudioMediaContent the editor received in its arguments and checks that its URI and MIME type
 * match the shared file. No sign-in step comes first.
 */
package mobi.garlavel.studio

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.studio.container.StudioContainerFragment
import mobi.garlavel.studio.main.model.StudioMediaContent
import mobi.garlavel.studio.textpost.ui.editor.platform.ObmeVanFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import java.io.File

/** An image shared to the app (ACTION_SEND) opens the studio, which imports it (its type read, its size checked) and opens its post editor with it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class StudioShareTest {

    @Test
    fun aSharedImageOpensThePostEditorWithIt() {
        ReadyApp.start()
        val picture = File.createTempFile("shared", ".png").apply {
            outputStream().use { Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val share = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture))

        val activity = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.route(share)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val studio = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? StudioContainerFragment }
        // Only the fragment is awaited, not its view, because the checks read its arguments alone.
        val editor = ReadyApp.runUntil { studio.childFragmentManager.fragments.filterIsInstance<ObmeVanFragment>().firstOrNull() }
        // The !! fails the test if nothing is stored under this key.
        val imported = editor.requireArguments().getParcelable<StudioMediaContent>("MEDIA_CONTENT_FOR_PUBLISH_KEY")!!
        assertEquals(Uri.fromFile(picture), imported.uri)
        // The imported type must equal the type the intent declared.
        assertEquals("image/png", imported.mimeType)
    }
}
