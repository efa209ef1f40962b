/*
 * Wraps the application and a live activity in TrackedContext, starts an activity through it, and
 * inspects what the application's shadow recorded. The started intent must carry the tracked mark
 * and FLAG_ACTIVITY_NEW_TASK, and the wrapper must hold the same activity instance.
 */
package ads2

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An activity started through the wrapper is launched by its base, marked as tracked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TrackedContextTest {

    @Test
    fun startsTheActivityThroughItsBaseAsATrackedNewTask() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = TrackedContext(app, activity)

        context.startActivity(Intent(app, Activity::class.java))

        // Read from the application's shadow, not the activity's, which shows the start went
        // through the base; Android needs NEW_TASK for starts from a non-activity context.
        val started = shadowOf(app).nextStartedActivity
        assertTrue(TrackedContext.isTracked(started))
        assertNotEquals(0, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        assertSame(activity, context.activity)
    }
}
