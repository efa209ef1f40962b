package app.review

import android.app.Activity
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Play in-app review as the app asks for it: the review info is requested, then the flow is launched with it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReviewFlowTest {

    @Test
    fun theReviewIsRequestedThenLaunched() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = FakeReviewManager(activity)

        manager.requestReview()
            .flatMap { info -> manager.launchReview(activity, info) }
            .test()
            .assertValueCount(1)
            .assertNoErrors()
    }
}
