/*
 * Drives the app end to end under Robolectric. It seeds the experiment into the start config,
 * signs in, opens the menu activity and waits for a feed with more than two posts. It then
 * republishes one post through the action sheet. The ad appears as a started AdActivity. The test
 * checks that the republish alert is absent before that activity is torn down and present after.
 */
package interstitialaction

import android.os.Looper
import app.actionsheet.FragmentActionSheetLauncher
import co.briroto.x.R
import com.common.main.MenuActivity
import com.google.android.gms.ads.AdActivity
import com.google.gson.JsonParser
import mobi.garlavel.actionsheet.GarlaVelInterop
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.rest.content.GarlaVel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The in-action interstitial: with its experiment on, the main screen's controller loads an AdMob interstitial, and a
 * post's Republish from its action sheet shows it; the republish (its first-time notice) goes ahead once the ad is closed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class RepublishInterstitialTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun republishShowsTheInActionAdFirst() {
        // The seed is added before start() is called, so the experiment is in the config the app
        // starts with.
        ReadyApp.seed {
            getAsJsonObject("settings").getAsJsonArray("experiments").add(JsonParser.parseString(
                """{"id": "interstitial_action", "enabled": true, "variant": {"id": "B", "ad_unit": "action_interstitial"}}"""))
        }
        ReadyApp.start()
        ReadyApp.signIn()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val feed = ReadyApp.runUntil { (menu.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewFeaturedFragment)?.takeIf { it.contentStorage.items.size > 2 } }
        // Drains every activity the setup started, so the next started activity read afterwards
        // can only come from the republish.
        while (shadowOf(app).nextStartedActivity != null) Unit

        val alert = app.getString(R.string.feed_action_first_republication_alert)
        // Uses item 1 rather than 0; the wait above requires more than two items.
        republish(menu, feed, feed.contentStorage.items[1])
        val ad = ReadyApp.runUntil { shadowOf(app).nextStartedActivity }
        assertEquals(AdActivity::class.java.name, ad.component?.className)
        assertEquals("AdMob interstitial", ad.getStringExtra(AdActivity.EXTRA_LABEL))
        // While the ad is up, no root view shows the first-republication alert yet.
        assertNull(ReadyApp.roots(menu).firstNotNullOfOrNull { ReadyApp.find(it, alert) })

        // Running the ad activity through pause, stop and destroy closes it, and the alert is then
        // awaited.
        Robolectric.buildActivity(AdActivity::class.java, ad).setup().pause().stop().destroy()
        ReadyApp.runUntil { ReadyApp.roots(menu).firstNotNullOfOrNull { ReadyApp.find(it, alert) } }
    }

    private fun republish(menu: MenuActivity, feed: NewFeaturedFragment, post: GarlaVel) {
        // Opens the action sheet directly with flags copied from the post's own fields; the
        // seventh argument is passed as false.
        FragmentActionSheetLauncher().show(feed.childFragmentManager, GarlaVelInterop(
            post.id, post.state, post.type, post.isAbused, post.hasSource(), post.isRepublished, false, post.canBeSaved(),
            post.canBeBoosted, post.isOwnContent, post.isInMyGallery, post.isPinnable, post.isTextContent, post.isPictureContent,
            post.isVideoContent, post.isYoutubeContent
        ), false)
        // Waits until a view with the text Republish is on screen, then taps it.
        ReadyApp.runUntil { ReadyApp.roots(menu).firstNotNullOfOrNull { ReadyApp.find(it, "Republish") } }.performClick()
    }
}
