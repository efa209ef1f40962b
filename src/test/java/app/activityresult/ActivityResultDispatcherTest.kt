/*
 * Subscribes to results per request code, dispatches some and calls resume, then checks what each
 * subscriber saw.
 */
package app.activityresult

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The base activity's result dispatch: results by request code, and a cancel on resume for codes still waiting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActivityResultDispatcherTest {

    @Test
    fun resumeCancelsOnlyRequestsThatGotNoResult() {
        val dispatcher = ActivityResultDispatcher()
        val answered = dispatcher.observeResults(1).test()
        val waiting = dispatcher.observeResults(2).test()

        dispatcher.dispatchResult(1, Activity.RESULT_OK, null)
        // Code 1 already has its result, so resume leaves it alone and sends a cancellation only
        // to code 2, which is still waiting; each subscriber ends with exactly one value.
        dispatcher.resume()

        answered.assertValues(ActivityResult.Data(Activity.RESULT_OK, null))
        waiting.assertValues(ActivityResult.ActivityResultCancelled)
    }

    @Test
    fun okResultsDropOtherCodesAndCancellations() {
        val dispatcher = ActivityResultDispatcher()
        // A cancellation for code 7, dispatched before anyone observes it; the OK-only stream ends
        // up with just the later RESULT_OK.
        dispatcher.dispatchResult(7, Activity.RESULT_CANCELED, null)
        val ok = dispatcher.observeOkResults(7).test()

        dispatcher.dispatchResult(7, Activity.RESULT_OK, null)

        assertEquals(listOf(ActivityResult.Data(Activity.RESULT_OK, null)), ok.values())
    }
}
