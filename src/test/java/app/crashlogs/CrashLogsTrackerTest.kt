/*
 * Drives CrashLogsTracker over a CrashLogsInfoController backed by shared preferences and checks
 * both sides of flush(). One side is the custom keys the crash reporter receives. The other is
 * what a second controller, built later on the same preferences file, reads back as the next run.
 * The second test checks that a retry failure after a success empties the first, second and third
 * slots on flush, while lastAction keeps the success.
 */
package app.crashlogs

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import crashinfo.CrashLogsInfoController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The ad events before a crash reach the crash reporter on flush and are still there in the next run. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CrashLogsTrackerTest {

    /**
     * Both tests use this one preferences file, and a new controller built on it models the next
     * app launch.
     */
    private val prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("crash_logs_test", Context.MODE_PRIVATE)

    @Test
    fun shownAdIsReportedAndKeptForTheNextRun() {
        val tracker = CrashLogsTracker(CrashLogsInfoController(prefs))
        tracker.onLoading("native_loading")
        tracker.onShown("native_shown", "creative-7")
        tracker.flush()

        // The keys are read only after flush(). The shown event's name lands under last_shown and
        // its creative id under last_shown_ad_creative_id.
        val keys = FirebaseCrashlytics.getInstance().customKeys
        assertEquals("native_shown", keys["last_shown"])
        assertEquals("creative-7", keys["last_shown_ad_creative_id"])

        // A fresh controller over the same preferences must see the shown event as lastAction, the
        // loading event as lastLoading, and the creative id in secondAdCreativeId.
        val nextRun = CrashLogsInfoController(prefs)
        assertEquals("native_shown", nextRun.lastAction)
        assertEquals("native_loading", nextRun.lastLoading)
        assertEquals("creative-7", nextRun.secondAdCreativeId)
    }

    @Test
    fun recentFailureClearsTheLongLivedSlotsOnFlush() {
        val info = CrashLogsInfoController(prefs)
        val tracker = CrashLogsTracker(info)
        tracker.onSuccess("banner_success", "creative-1")
        // The failure comes after the success. After flush, firstAction, secondAction and
        // thirdAdCreativeId are expected to be null, and lastAction is still the success, not the
        // failure.
        tracker.onFailedWithRetry("banner_retry")
        tracker.flush()

        assertNull(info.firstAction)
        assertNull(info.secondAction)
        assertNull(info.thirdAdCreativeId)
        assertEquals("banner_success", info.lastAction)
    }
}
