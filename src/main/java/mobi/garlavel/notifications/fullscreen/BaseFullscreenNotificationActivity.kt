/*
 * Hands the activity's lifecycle on to a presenter that each subclass supplies. Start and resume
 * reach the presenter after the platform's own handling, while pause and stop reach it before, so
 * the presenter runs only inside the visible span. A new intent replaces the activity's intent
 * before the presenter sees it, so a later getIntent reads the new one. On destroy the presenter
 * is destroyed, detached and dropped. The injected helpers are dagger Lazy, so none is built until
 * its first get.
 */
package mobi.garlavel.notifications.fullscreen

import android.content.Intent
import android.os.Bundle
import app.analytics4.AnalyticsEventSender
import app.analytics4.InnerAnalyticsHelper
import app.core.LaunchTracker
import app.experiments2.FeatureSettings
import audio.AudioController
import badge.BadgeCriterion
import dagger.Lazy
import javax.inject.Inject
import explore.titles.TitleProvider
import mobi.garlavel.app.GarlaVelActivity
import notification.fullscreen.FullscreenNotificationActivityBase
import notifications.display.AbstractNotificationDisplayer
import pushmanager.PushNotificationsManager

/**
 * The activity a push opens over other apps. Each subclass picks the [presenter] for the push's
 * presentation before super.onCreate; this class holds what the presenter reads from the
 * activity and hands it the activity's lifecycle, like GarlaVelActivity does for its delegate.
 */
abstract class BaseFullscreenNotificationActivity : GarlaVelActivity() {

    /**
     * Every callback below skips the presenter while this is null.
     */
    abstract var presenter: FullscreenNotificationActivityBase?

    @Inject lateinit var innerEventsTracker: Lazy<AnalyticsEventSender>
    @Inject lateinit var pushTokenProvider: Lazy<TitleProvider>
    @Inject lateinit var notificationBadgeCriterion: Lazy<BadgeCriterion>
    @Inject lateinit var audioController: Lazy<AudioController>
    @Inject lateinit var appFeaturesHelper: Lazy<FeatureSettings>
    @Inject lateinit var innerAnalyticsHelper: Lazy<InnerAnalyticsHelper>
    @Inject lateinit var intentHandler: Lazy<LaunchTracker>
    @Inject lateinit var pushNotificationsManager: Lazy<PushNotificationsManager>
    @Inject lateinit var notificationDisplayer: Lazy<AbstractNotificationDisplayer>

    override fun onStart() {
        super.onStart()
        presenter?.start()
    }

    override fun onResume() {
        super.onResume()
        presenter?.resume()
    }

    override fun onPause() {
        presenter?.pause()
        super.onPause()
    }

    override fun onStop() {
        presenter?.stop()
        super.onStop()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        presenter?.newIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter?.saveInstanceState(outState)
    }

    override fun onDestroy() {
        // The presenter is destroyed before it is detached, then the field is cleared so no later
        // callback reaches the discarded presenter.
        presenter?.let {
            it.destroy()
            it.detach()
        }
        presenter = null
        super.onDestroy()
    }
}
