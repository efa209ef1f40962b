/*
 * Runs the whole app under Robolectric: ReadyApp starts and signs in, MenuActivity is built, and
 * the featured feed is awaited until it holds posts. The first post's fields are packed into a
 * GarlaVelInterop for the action sheet, and the Save entry is found by its text and clicked.
 * Robolectric only records a started service, so the test takes that intent and runs
 * SaveContentService itself, with the content resolver's shadow set to capture the MediaStore
 * insert and the bytes written. The case ends when the success text shows and the row and bytes
 * match the post's picture.
 */
package app.savecontent

import android.content.ContentUris
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import app.actionsheet.FragmentActionSheetLauncher
import co.briroto.x.R
import com.common.main.MenuActivity
import com.common.social.share.video.model.service.SaveContentService
import mobi.garlavel.actionsheet.GarlaVelInterop
import mobi.garlavel.gallery_new.NewFeaturedFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import java.io.ByteArrayOutputStream
import java.net.URL

/**
 * A featured post saved from its action sheet: the sheet's Save goes through the gallery's share presenter to
 * SaveContentService, which downloads the post's picture from the stand-in into the shared Pictures (MediaStore), and
 * the gallery says it is saved.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class SavePostTest {

    @Test
    fun aFeaturedPostIsSavedToPicturesFromItsActionSheet() {
        ReadyApp.start()
        ReadyApp.signIn()
        val app = RuntimeEnvironment.getApplication()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        // Runs the work queued on the main thread during setup before polling for the feed.
        shadowOf(Looper.getMainLooper()).idle()
        val feed = ReadyApp.runUntil {
            (menu.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewFeaturedFragment)?.takeIf { it.contentStorage.items.isNotEmpty() }
        }
        val post = feed.contentStorage.items.first()
        // The arguments follow GarlaVelInterop's constructor order, and the false in seventh place
        // is a literal rather than a value read from the post.
        FragmentActionSheetLauncher().show(feed.childFragmentManager, GarlaVelInterop(
            post.id, post.state, post.type, post.isAbused, post.hasSource(), post.isRepublished, false, post.canBeSaved(),
            post.canBeBoosted, post.isOwnContent, post.isInMyGallery, post.isPinnable, post.isTextContent, post.isPictureContent,
            post.isVideoContent, post.isYoutubeContent
        ), false)
        ReadyApp.runUntil { ReadyApp.roots(menu).firstNotNullOfOrNull { ReadyApp.find(it, "Save") } }.performClick()

        // The service the app starts, run as the system runs it; MediaStore's next row is where its file goes.
        val intent = ReadyApp.runUntil { shadowOf(app).nextStartedService }
        val resolver = shadowOf(app.contentResolver)
        val written = ByteArrayOutputStream()
        // Fixing the next insert id at 1 makes the inserted row's URI EXTERNAL_CONTENT_URI with /1
        // appended, the URI the output stream is registered under, so the service's write lands in
        // written.
        resolver.setNextDatabaseIdForInserts(1)
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), written)
        // create() runs before startCommand, as the system would order them, and the command has
        // no flags and start id 1.
        Robolectric.buildService(SaveContentService::class.java, intent).create().startCommand(0, 1)

        val saved = app.getString(R.string.feed_action_save_success_notification)
        ReadyApp.runUntil { ReadyApp.roots(menu).firstNotNullOfOrNull { ReadyApp.find(it, saved) } }
        // single() also requires that exactly one image row was inserted.
        val row = resolver.insertStatements.single { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }.contentValues
        assertEquals(Environment.DIRECTORY_PICTURES, row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertEquals("image/png", row.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals("${post.id}.png", row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        // Reads the post's picture again from its URL and compares it byte for byte with what the
        // service wrote.
        assertArrayEquals(URL(post.url).readBytes(), written.toByteArray())
    }
}
