package mobi.garlavel.analytics.inner.json

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.core.ForegroundSessionTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A user event that enrich has handled counts as enriched, marked as triggered by the user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InnerStatEventTest {

    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }

    @Test
    fun enrichedUserEventIsEnriched() {
        val event = InnerStatEvent()
        event.setEvent(1L, "Feed Viewed")

        event.enrich(ContextField(), "us", "token", 1, false, true, true, null,
                ForegroundSessionTracker(owner.lifecycle), false)

        assertTrue(event.isEnriched)
        assertEquals("user", event.triggeredBy?.type)
    }
}
