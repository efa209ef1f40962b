package mobi.garlavel.studio

import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import co.briroto.x.R
import com.common.main.MenuActivity
import com.common.studio.publish.PublishGifService
import com.common.studio.publish.PublishService
import mobi.garlavel.studio.StudioScreens.editTexts
import mobi.garlavel.studio.StudioScreens.feed
import mobi.garlavel.studio.StudioScreens.layOut
import mobi.garlavel.studio.StudioScreens.type
import mobi.garlavel.studio.container.StudioContainerFragment
import mobi.garlavel.studio.editing.StudioEditingFragment
import mobi.garlavel.studio.textpost.ui.editor.platform.ObmeVanFragment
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
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * A GIF shared to the app goes up from the studio through the GIF publishing service the manifest declares (in the
 * foreground while it uploads), which hands the server task to PublishService; the stand-in's feed shows the post.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class GifPostPublishTest {

    @Test
    fun aSharedGifIsPublishedThroughItsService() {
        ReadyApp.start()
        ReadyApp.signIn()
        val app = RuntimeEnvironment.getApplication()
        val gif = File.createTempFile("shared", ".gif").apply { ImageIO.write(BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "gif", this) }
        val share = Intent(Intent.ACTION_SEND).setType("image/gif").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(gif))
        val activity = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.route(share)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val studio = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? StudioContainerFragment }
        val editing = ReadyApp.runUntil { studio.childFragmentManager.fragments.filterIsInstance<StudioEditingFragment>().firstOrNull()?.view }
        layOut(activity)
        editing.requireViewById<View>(R.id.tvNext).performClick()
        val editor = ReadyApp.runUntil { studio.childFragmentManager.fragments.filterIsInstance<ObmeVanFragment>().firstOrNull()?.view?.takeIf { it.isAttachedToWindow } }
        val fields = ReadyApp.runUntil { layOut(activity); editTexts(editor).takeIf { it.size == 2 } }
        type(fields[0], "Spinning cat")
        editor.requireViewById<View>(R.id.tvPublish).performClick()

        // The service the studio starts, as the manifest declares it, run as the system runs it.
        val upload = ReadyApp.runUntil { shadowOf(app).nextStartedService }
        assertEquals(PublishGifService::class.java.name, upload.component?.className)
        val declared = app.packageManager.resolveService(upload, 0)!!.serviceInfo
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, declared.foregroundServiceType)
        Robolectric.buildService(PublishGifService::class.java, upload).create().startCommand(0, 1)

        val post = ReadyApp.runUntil { feed().firstOrNull { it.get("title")?.asString == "Spinning cat" } }
        assertEquals("gif", post.get("type").asString)
        val follow = ReadyApp.runUntil { shadowOf(app).nextStartedService }
        assertEquals(PublishService::class.java.name, follow.component?.className)
    }
}
