package mobi.garlavel.studio

import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import co.briroto.x.R
import co.milavia.cropview.CropView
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
import org.robolectric.annotation.GraphicsMode
import start.ReadyApp
import start.StartApp
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageTypeSpecifier
import javax.imageio.metadata.IIOMetadataNode

/**
 * A GIF shared to the app goes up from the studio through the GIF publishing service the manifest declares (in the
 * foreground while it uploads), which hands the server task to PublishService; the stand-in's feed shows the post.
 * A GIF cropped in the studio goes up with each of its frames in order, each with its own delay (the crop draws its
 * frames as a device draws them, so the pixels are the native graphics').
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class GifPostPublishTest {

    @Test
    fun aSharedGifIsPublishedThroughItsService() {
        ReadyApp.start()
        ReadyApp.signIn()
        val app = RuntimeEnvironment.getApplication()
        val gif = File.createTempFile("shared", ".gif").apply { ImageIO.write(BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "gif", this) }
        val share = Intent(Intent.ACTION_SEND).setType("image/gif").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(gif))
        val controller = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.route(share)).setup()
        val activity = controller.get()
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

        // Three frames, each of its own colour and delay (hundredths of a second), cropped in the studio: the crop
        // opened and taken as it stands.
        controller.pause().stop().destroy()
        val frames = listOf(Color.RED to 20, Color.GREEN to 40, Color.BLUE to 60)
        val animated = Intent(Intent.ACTION_SEND).setType("image/gif").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(gifOf(frames)))
        val cropping = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.route(animated)).setup().get()
        val studio2 = ReadyApp.runUntil { cropping.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? StudioContainerFragment }
        val editing2 = ReadyApp.runUntil { studio2.childFragmentManager.fragments.filterIsInstance<StudioEditingFragment>().firstOrNull()?.view }
        layOut(cropping)
        editing2.requireViewById<View>(R.id.ivCropMode).performClick()
        ReadyApp.runUntil { layOut(cropping); editing2.requireViewById<CropView>(R.id.cropView).cropRect.takeIf { !it.isEmpty } }
        editing2.requireViewById<View>(R.id.ivCropDone).performClick()
        editing2.requireViewById<View>(R.id.tvNext).performClick()
        val editor2 = ReadyApp.runUntil { studio2.childFragmentManager.fragments.filterIsInstance<ObmeVanFragment>().firstOrNull()?.view?.takeIf { it.isAttachedToWindow } }
        val fields2 = ReadyApp.runUntil { layOut(cropping); editTexts(editor2).takeIf { it.size == 2 } }
        type(fields2[0], "Traffic lights")
        editor2.requireViewById<View>(R.id.tvPublish).performClick()
        val cropped = ReadyApp.runUntil { shadowOf(app).nextStartedService }
        assertEquals(PublishGifService::class.java.name, cropped.component?.className)
        assertEquals(frames, framesOf(File(cropped.getStringExtra("INTENT_FILENAME")!!), frames.map { it.first }))
    }

    /** A 400x400 GIF of one solid frame a colour, each shown for its delay in hundredths of a second. */
    private fun gifOf(frames: List<Pair<Int, Int>>): File = File.createTempFile("shared", ".gif").apply {
        val writer = ImageIO.getImageWritersByFormatName("gif").next()
        ImageIO.createImageOutputStream(this).use { out ->
            writer.output = out
            writer.prepareWriteSequence(null)
            for ((colour, delay) in frames) {
                val image = BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).apply { createGraphics().run { color = java.awt.Color(colour); fillRect(0, 0, 400, 400) } }
                val meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null)
                val tree = meta.getAsTree(meta.nativeMetadataFormatName) as IIOMetadataNode
                (tree.getElementsByTagName("GraphicControlExtension").item(0) as IIOMetadataNode).setAttribute("delayTime", "$delay")
                meta.setFromTree(meta.nativeMetadataFormatName, tree)
                writer.writeToSequence(IIOImage(image, null, meta), null)
            }
            writer.endWriteSequence()
        }
    }

    /** The frames of the GIF [file] as colour and delay, each frame's middle pixel read as one of [colours] it is near. */
    private fun framesOf(file: File, colours: List<Int>): List<Pair<Int, Int>> = ImageIO.createImageInputStream(file).use { input ->
        val reader = ImageIO.getImageReadersByFormatName("gif").next().apply { setInput(input) }
        (0 until reader.getNumImages(true)).map { i ->
            val image = reader.read(i)
            val pixel = image.getRGB(image.width / 2, image.height / 2)
            val colour = colours.firstOrNull { c -> (0..24 step 8).all { Math.abs((c shr it and 255) - (pixel shr it and 255)) < 16 } } ?: pixel
            val tree = reader.getImageMetadata(i).let { it.getAsTree(it.nativeMetadataFormatName) } as IIOMetadataNode
            colour to (tree.getElementsByTagName("GraphicControlExtension").item(0) as IIOMetadataNode).getAttribute("delayTime").toInt()
        }
    }
}
