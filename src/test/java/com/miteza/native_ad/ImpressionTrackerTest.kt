/*
 * Checks ImpressionTracker with a StaticNativeAd subclass that counts recordImpression calls,
 * using a 200 by 200 view set as an activity's content. As the looper clock is advanced, a visible
 * view must count exactly one impression once it has stayed shown long enough, even if it is added
 * again. An invisible view must count none.
 */
package com.miteza.native_ad

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImpressionTrackerTest {

    private class Ad : StaticNativeAd() {
        var impressions = 0
        override fun recordImpression(view: View) {
            impressions++
        }
    }

    private fun shownView(visibility: Int = View.VISIBLE): View {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity).apply { this.visibility = visibility }
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(200, 200)) })
        // Lets the pending layout run, so the view is attached and sized before tracking starts.
        ShadowLooper.idleMainLooper()
        return view
    }

    @Test
    fun impressionCountsOnceAfterTheViewStayedVisibleForTheMinimumTime() {
        val view = shownView()
        val ad = Ad()
        val tracker = ImpressionTracker(view.context)
        tracker.addView(view, ad)

        // Half a second in, no impression is counted yet.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(0, ad.impressions)

        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        // The same view and ad are added a second time after 1.5 s. The count after 3.5 s must
        // still be exactly one.
        tracker.addView(view, ad)
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        assertEquals(1, ad.impressions)
    }

    @Test
    fun hiddenViewGivesNoImpression() {
        val view = shownView(View.INVISIBLE)
        val ad = Ad()
        ImpressionTracker(view.context).addView(view, ad)

        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS)
        assertEquals(0, ad.impressions)
    }
}
