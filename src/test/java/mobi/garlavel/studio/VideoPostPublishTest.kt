package mobi.garlavel.studio

import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.os.Looper
import android.view.View
import co.briroto.x.R
import com.common.main.MenuActivity
import com.common.studio.publish.PublishService
import com.common.studio.publish.PublishVideoService
import mobi.garlavel.studio.StudioScreens.editTexts
import mobi.garlavel.studio.StudioScreens.feed
import mobi.garlavel.studio.StudioScreens.layOut
import mobi.garlavel.studio.StudioScreens.type
import mobi.garlavel.studio.container.StudioContainerFragment
import mobi.garlavel.studio.editing.StudioEditingFragment
import mobi.garlavel.studio.textpost.ui.editor.platform.ObmeVanFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import start.ReadyApp
import start.StartApp
import java.io.File

/**
 * A video shared to the app goes up from the studio through the video publishing service the manifest declares, with
 * the crop that the stand-in's boundaries of its frame give, and the stand-in's feed shows the video post. Robolectric
 * reads no video file, so the test gives its media retriever the shared file's size, length and frames, as a device's
 * decoder reads them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class VideoPostPublishTest {

    @Test
    fun aSharedVideoIsPublishedThroughItsService() {
        ReadyApp.start()
        ReadyApp.signIn()
        val app = RuntimeEnvironment.getApplication()
        val video = Uri.fromFile(File.createTempFile("shared", ".mp4").apply { writeBytes(ByteArray(4096)) })
        val source = DataSource.toDataSource(app, video)
        mapOf(METADATA_KEY_DURATION to "4000", METADATA_KEY_VIDEO_WIDTH to "640", METADATA_KEY_VIDEO_HEIGHT to "480")
            .forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata(source, key, value) }
        // A letterboxed frame: black bars above and below the picture.
        val frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.BLACK)
            Canvas(this).drawRect(0f, 64f, 640f, 416f, Paint().apply { color = Color.WHITE })
        }
        listOf(0L, 2_000_000L).forEach { ShadowMediaMetadataRetriever.addFrame(source, it, frame) } // the first and the middle
        val share = Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, video)
        val activity = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.route(share)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val studio = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? StudioContainerFragment }
        val editing = ReadyApp.runUntil { studio.childFragmentManager.fragments.filterIsInstance<StudioEditingFragment>().firstOrNull()?.view }
        layOut(activity)
        editing.requireViewById<View>(R.id.tvNext).performClick()
        val editor = ReadyApp.runUntil { studio.childFragmentManager.fragments.filterIsInstance<ObmeVanFragment>().firstOrNull()?.view?.takeIf { it.isAttachedToWindow } }
        val fields = ReadyApp.runUntil { layOut(activity); editTexts(editor).takeIf { it.size == 2 } }
        type(fields[0], "Dancing dog")
        editor.requireViewById<View>(R.id.tvPublish).performClick()

        // The service the studio starts, as the manifest declares it, run as the system runs it.
        val upload = ReadyApp.runUntil { shadowOf(app).nextStartedService }
        assertEquals(PublishVideoService::class.java.name, upload.component?.className)
        // The crop the stand-in's boundaries give the frame: the picture without its bars, to within a JPEG block (the
        // frame goes up as a JPEG of quality 10).
        val crop = upload.getParcelableExtra("CROP", Rect::class.java)!!
        assertTrue("$crop", Rect(0, 56, 640, 424).contains(crop) && crop.contains(Rect(0, 72, 640, 408)))
        val declared = app.packageManager.resolveService(upload, 0)!!.serviceInfo
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, declared.foregroundServiceType)
        Robolectric.buildService(PublishVideoService::class.java, upload).create().startCommand(0, 1)

        val post = ReadyApp.runUntil { feed().firstOrNull { it.get("title")?.asString == "Dancing dog" } }
        assertEquals("video", post.get("type").asString)
        val follow = ReadyApp.runUntil { shadowOf(app).nextStartedService }
        assertEquals(PublishService::class.java.name, follow.component?.className)
    }
}
