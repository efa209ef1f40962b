/*
 * Shows the Play in-app review flow when the host attaches, unless the gate says to skip it.
 * Requesting review info comes first, and that info is then used to launch the flow. A successful
 * launch is tracked, and the current time is then saved in preferences. Any error goes to a soft
 * assertion. The subscription is kept in a disposable set that detach clears.
 */
package inappreview

import android.app.Activity
import app.activityresult.subscribeSingle
import app.analytics4.AnalyticsEventSender
import app.logging.SoftAssertions
import app.prefs.AppPreferences
import app.review.ReviewHost
import app.review.launchReview
import app.review.requestReview
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import garraria.GarraRiaGate
import io.reactivex.rxjava3.disposables.CompositeDisposable

class InAppReviewFeatureImpl(
    private val activity: Activity,
    private val prefs: AppPreferences,
    private val innerEventsTracker: AnalyticsEventSender,
    private val reviewManager: ReviewManager,
    private val garraRiaShouldShowManager: GarraRiaGate,
) : ReviewHost {

    private val disposables = CompositeDisposable()

    /**
     * Builds the review manager from the activity itself.
     */
    constructor(
        activity: Activity,
        prefs: AppPreferences,
        innerEventsTracker: AnalyticsEventSender,
        garraRiaShouldShowManager: GarraRiaGate,
    ) : this(
        activity = activity,
        prefs = prefs,
        innerEventsTracker = innerEventsTracker,
        reviewManager = ReviewManagerFactory.create(activity),
        garraRiaShouldShowManager = garraRiaShouldShowManager,
    )

    override fun onAttach() {
        if (garraRiaShouldShowManager.shouldSkip()) return

        // Launch waits for the request to succeed, so a failed request skips launching and
        // tracking.
        reviewManager.requestReview()
            .flatMap { reviewInfo ->
                reviewManager.launchReview(activity, reviewInfo)
                    .doOnSuccess { innerEventsTracker.trackInAppReviewLaunch() }
            }
            .subscribeSingle(
                {
                    prefs.putLong2(
                        "mobi.garlavel.app.Prefs.PREF_LAST_IN_APP_REVIEW_VIEWED",
                        System.currentTimeMillis()
                    )
                },
                { SoftAssertions.failWithCause("in app review error", it) }
            )
            .also { disposables.add(it) }
    }

    override fun detach() {
        // Clear, not dispose, so a later attach can still add subscriptions.
        disposables.clear()
    }

}
