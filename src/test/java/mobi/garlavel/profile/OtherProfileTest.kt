/*
 * Starts the app, opens a user's profile from a profile link, and checks her header texts and the
 * contrast of the posts counter against its background. It then forces layout passes until the
 * profile's grid fragment exists and waits until its feed holds her posts.
 */
package mobi.garlavel.profile

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.profile.fragments.ProfileGridFragment
import mobi.garlavel.rest.content.GarlaVelFeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A profile link (as a share sends it) opens that user's profile: her header, its counters readable on their band,
 * and her posts as the backend stand-in serves them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class OtherProfileTest {

    @Test
    fun profileLinkShowsThatUsersProfile() {
        ReadyApp.start()
        val intent = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://profile?name=mark")))
        val activity = Robolectric.buildActivity(MenuActivity::class.java, intent).setup().get()
        // The profile fragment is shown asynchronously after setup, so runUntil waits for it in
        // the main frame.
        val profile = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? OtherProfileFragment }

        val texts = ReadyApp.runUntil { ReadyApp.texts(profile.requireView()).takeIf { "mark" in it } }
        // The text list is the assertion message, so a failure shows everything the profile
        // displayed.
        assertTrue(texts.toString(), "GIF collector" in texts && "2\nposts" in texts && "Follow" in texts)
        val counter = profile.requireView().findViewById<TextView>(R.id.profilePosts)
        // Takes the foreground colour span covering the counter's first character, which is the
        // number's colour rather than the label's.
        val number = (counter.text as Spanned).getSpans(0, 1, ForegroundColorSpan::class.java).first().foregroundColor
        // The nearest ancestor with a ColorDrawable background is the band the counter is drawn
        // on; firstNotNullOf throws if none has one.
        val behind = generateSequence(counter.parent as View) { it.parent as? View }.firstNotNullOf { it.background as? ColorDrawable }
        assertTrue(ColorUtils.calculateContrast(number, behind.color) >= 4.5)
        // The layout pass is repeated on each poll because the pager creates its page fragments
        // only during layout.
        val grid = ReadyApp.runUntil { layOut(activity); profile.childFragmentManager.fragments.filterIsInstance<ProfileGridFragment>().firstOrNull() }
        // The feed's list can hold null entries, which are skipped below.
        val posts = ReadyApp.runUntil { (grid.getFeed() as GarlaVelFeed?)?.list?.takeIf { it.isNotEmpty() } }
        // Sorting makes the check independent of the order the grid holds posts in.
        assertEquals(listOf("c2", "c5"), posts.mapNotNull { it?.id }.sorted())
    }

    /** A frame's layout pass (the run keeps the choreographer paused), in which the tabs' pager makes its pages. */
    private fun layOut(activity: MenuActivity) = activity.window.decorView.run {
        val metrics = resources.displayMetrics
        // Measures the whole window exactly at the display's pixel size, so children get real
        // dimensions.
        measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY))
        layout(0, 0, measuredWidth, measuredHeight)
    }
}
