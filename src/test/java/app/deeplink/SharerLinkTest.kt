package app.deeplink

import android.content.Intent
import android.net.Uri
import com.common.main.MenuActivity
import mobi.garlavel.studio.StudioScreens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A sharer link keeps its link through the router beside the plain-text type its parser sets, so DeepLinkHandler opens the studio
 * with the shared URL, which the studio imports: the picture at the URL (the stand-in's post picture) reaches the editor.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class SharerLinkTest {

    @Test
    fun sharerLinkOpensTheStudioWithThePictureAtItsUrl() {
        ReadyApp.start()
        val url = ReadyApp.backend.url + "images/c3.png"
        val intent = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://sharer?url=" + Uri.encode(url))))
        val activity = Robolectric.buildActivity(MenuActivity::class.java, intent).setup().get()

        val media = StudioScreens.media(StudioScreens.pictureEditor(activity))
        assertEquals(url, media.id)
        assertEquals("image/png", media.mimeType)
    }
}
