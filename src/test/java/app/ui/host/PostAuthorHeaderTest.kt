package app.ui.host

import android.widget.ImageView
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.profile.OtherProfileFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A post page's header (NewHeaderActionsPresenter) shows the post's author with a Follow button, and a tap on the
 * author's nick opens her profile: on the featured feed's first post, the stand-in's lena. The more button shows its
 * image.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PostAuthorHeaderTest {

    @Test
    fun theFirstFeaturedPostsHeaderShowsItsAuthorWhoseNickOpensHerProfile() {
        ReadyApp.start()
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val feed = activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as NewFeaturedFragment
        val pager = ReadyApp.runUntil { feed.pagerHolder?.takeIf { it.currentPosition == 0 } }
        val page = pager.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView

        val nick = ReadyApp.runUntil { ReadyApp.find(page, "lena") }
        assertTrue(ReadyApp.texts(page).toString(), "Follow" in ReadyApp.texts(page))
        assertNotNull(page.findViewById<ImageView>(R.id.ivMore).takeIf { it.isShown }?.drawable)
        nick.performClick()
        val profile = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? OtherProfileFragment }
        val texts = ReadyApp.runUntil { ReadyApp.texts(profile.requireView()).takeIf { "lena" in it } }
        assertTrue(texts.toString(), "Cats and comics" in texts)
    }
}
