/*
 * Drives ToastShowController on a Robolectric activity. attach binds it to a root view, the
 * activity and a logger that records events, and show then adds a GalleryToast as a child of that
 * root. The test reads the title text and the logged event names. It then advances the main
 * looper's clock and checks that the toast has been removed.
 */
package co.telralio.toast

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent2
import app.toast.ToastMessage
import app.toast.ToastPosition
import co.briroto.x.R
import co.telralio.toast.view.GalleryToast
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The in-app toast as the menu shows it: laid over the screen with its texts, reported as viewed,
 * and gone again once its 4 s timer has run out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ToastShowControllerTest {

    /**
     * Event names in the order they are logged, whichever logger method is called.
     */
    private val events = mutableListOf<String>()
    private val logger = object : AnalyticsLogger {
        override fun <T> logEvent(eventName: String, properties: T?) {
            events += eventName
        }

        override fun <T> logGenericEvent(event: GenericAnalyticsEvent2<T>) {
            events += event.eventName
        }
    }
    /**
     * All three contexts are Dispatchers.Main, so the controller's work, including the delayed
     * hide, runs on the looper that idleFor below advances.
     */
    private val dispatchers = object : AdStateProvider {
        override val primaryState = Dispatchers.Main
        override val secondaryState = Dispatchers.Main
        override val fallbackState = Dispatchers.Main
    }

    @Test
    fun boostErrorToastShowsItsTextsThenHidesItselfWhenItsTimeRunsOut() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Set before show inflates the toast, so the toast's layout resolves its theme attributes
        // against MaterialComponents.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val root = FrameLayout(activity)
        activity.setContentView(root, ViewGroup.LayoutParams(1080, 1920))
        // attach must come before show, because show places the toast in the root given to attach.
        val controller = ToastShowController(dispatchers, ToastManagerApi())
        controller.attach(root, activity, logger)

        controller.show(ToastMessage.BoostPostError, ToastPosition.BOTTOM)

        val toast = root.findToast()
        assertNotNull(toast)
        assertEquals(
            activity.getString(R.string.toast_boost_error_title),
            toast!!.findViewById<TextView>(R.id.toast_title).text.toString()
        )
        // Exactly one event is expected, so showing the toast logs one view and nothing else.
        assertEquals(listOf("Toast Viewed"), events)

        // Ten seconds of virtual time is well past the toast's timer, so the hide has run before
        // the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNull(root.findToast())
    }

    /**
     * Searches only the root's direct children, so a toast nested deeper would not be found.
     */
    private fun ViewGroup.findToast(): GalleryToast? =
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<GalleryToast>().firstOrNull()
}
