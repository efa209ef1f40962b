package app.deeplink

import android.content.Intent
import android.net.Uri
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.studio.container.StudioContainerFragment
import mobi.garlavel.studio.textpost.ui.editor.platform.ObmeVanFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A sharer link keeps its link through the router beside the plain-text type its parser sets, so DeepLinkHandler opens the studio with the shared URL. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class SharerLinkTest {

    @Test
    fun sharerLinkOpensTheStudioWithTheUrl() {
        ReadyApp.start()
        val intent = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://sharer?url=https://example.org/a.gif")))
        val activity = Robolectric.buildActivity(MenuActivity::class.java, intent).setup().get()

        val studio = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? StudioContainerFragment }
        assertEquals("https://example.org/a.gif", studio.text)
        ReadyApp.runUntil { studio.childFragmentManager.fragments.filterIsInstance<ObmeVanFragment>().firstOrNull() }
    }
}
