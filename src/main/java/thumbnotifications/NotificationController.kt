package thumbnotifications

import android.content.Intent
import app.fragment.injection.Injector
import app.notifications.push.readNotificationParams
import app.startup3.BaseLifecycleService
import com.common.notifications.handlers.thumb.LoadThumbNotificationService

/**
 * The thumb notification service's lifecycle: once the app is ready the service is injected and
 * the intents it was started with are queued to its worker, which shows each intent's push with
 * its thumb loaded.
 */
class NotificationController(private val service: LoadThumbNotificationService) : BaseLifecycleService() {

    fun init() = attach()

    override fun onCreateLifecycle() {
        super.onCreateLifecycle()
        Injector.getAppComponent().inject(service)
    }

    /** The service does not call IntentService's own onStartCommand, so the intent is queued here. */
    override fun onStartCommandLifecycle(intent: Intent, flags: Int, startId: Int): Int {
        service.onStart(intent, startId)
        return getStartResult()
    }

    /** Runs on the service's worker thread. */
    fun handleIntent(intent: Intent?) {
        val params = intent?.readNotificationParams(PARAMS_KEY) ?: return
        service.loadThumbNotificationController.get().showThumbNotification(params, service)
    }

    private companion object {
        const val PARAMS_KEY =
            "mobi.garlavel.notifications.handlers.featured.FeaturedNotificationService.NOTIFICATION_PARAMS_KEY"
    }
}
