/*
 * Drives a full-screen notification screen on behalf of a wrapped
 * BaseFullscreenNotificationActivity, using that activity's intent, window and injected services
 * rather than its own. On creation it reports and forwards the intent, lets the subclass build
 * views, reads the notification parameters, binds them, cancels the matching status-bar
 * notification and loads the image. A new intent repeats this without rebuilding views or
 * reloading the image. Finishing re-posts the notification silently, with any overlay bitmap the
 * subclass stored, before the wrapped activity finishes.
 */
package notification.fullscreen

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import app.logging.Logger
import app.notifications.push.NotificationParams
import app.notifications.push.getNotificationHash
import app.startup3.LifecycleActivity
import com.common.splash.StartActivity
import mobi.garlavel.notifications.channels.Channel
import mobi.garlavel.notifications.fullscreen.BaseFullscreenNotificationActivity
import notification.fullscreen2.FullscreenNotificationParams
import notification.fullscreen2.getFullscreenNotificationParams

abstract class FullscreenNotificationActivityBase(
    private val activity: BaseFullscreenNotificationActivity,
) : LifecycleActivity() {

    /**
     * Built on the first getTracker call, with each dependency taken from the wrapped activity's
     * lazy providers at that moment.
     */
    private val tracker = lazy {
        FullscreenNotificationTracker(
            activity.innerEventsTracker.get(),
            activity.pushTokenProvider.get(),
            activity.notificationBadgeCriterion.get(),
            activity.audioController.get(),
            activity.appFeaturesHelper.get()
        )
    }
    /**
     * Held so the silent re-post in recordOpenAction can carry the image; cleared in onDestroy.
     */
    private var overlayBitmap: Bitmap? = null
    private var notificationParams: FullscreenNotificationParams? = null
    protected open val shouldShowWhenLocked: Boolean = true
    protected open val shouldRemoveTaskOnFinish: Boolean = false

    abstract fun setupContentView()
    abstract fun unbindViews()
    abstract fun setupListeners()
    abstract fun bindContent()
    abstract fun loadImage()

    protected fun getTracker() = tracker.value
    protected fun getNotificationParams() = notificationParams
    protected open fun getOverlayBitmap() = overlayBitmap
    protected open fun setOverlayBitmap(bitmap: Bitmap?) {
        overlayBitmap = bitmap
    }

    open fun clearOverlayBitmap() {
        setOverlayBitmap(null)
    }

    /**
     * readParamsFromIntent must come before bindContent and cancelNotification, which read
     * notificationParams; when it finds none it starts StartActivity, yet the later steps still
     * run and cancelNotification only logs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindowFlags()
        handleIntent()
        setupContentView()
        readParamsFromIntent()
        bindContent()
        cancelNotification()
        loadImage()
        setupListeners()
    }

    override fun onDestroy() {
        unbindViews()
        clearOverlayBitmap()
        notificationParams = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent()
        readParamsFromIntent()
        bindContent()
        cancelNotification()
        setupListeners()
    }

    private fun setupWindowFlags() {
        if (shouldShowWhenLocked) {
            // On API 27 and up the activity methods are set, and the deprecated window flags below
            // are added on every version as well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                activity.setShowWhenLocked(true)
                activity.setTurnScreenOn(true)
            }
            @Suppress("DEPRECATION")
            activity.window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
            )
        }
    }

    fun dismiss() {
        finishFullscreen()
    }

    /**
     * The re-post runs first so the notification stays visible after the screen closes; a wrapped
     * activity that is the task root also removes its task.
     */
    protected fun finishFullscreen() {
        recordOpenAction()
        activity.innerAnalyticsHelper.get().clearFullScreenNotification(activity.intent)
        activity.intentHandler.get().handleIntent(activity.intent)

        if (activity.isTaskRoot) {
            activity.finishAndRemoveTask()
        } else {
            activity.finish()
        }
    }

    protected fun Context.getAppName(): String {
        val labelRes = applicationInfo.labelRes
        // A zero label resource means the label exists only as non-localized text.
        return if (labelRes == 0) {
            applicationInfo.nonLocalizedLabel.toString()
        } else {
            getString(labelRes)
        }
    }

    protected fun launchStartActivity() {
        // Copying the intent passes its action, data and extras on to StartActivity.
        val intent = Intent(activity.intent).apply {
            setClass(activity.applicationContext, StartActivity::class.java)
        }
        activity.startActivity(intent)
        if (shouldRemoveTaskOnFinish) {
            activity.finishAndRemoveTask()
        } else {
            activity.finish()
        }
    }

    private fun handleIntent() {
        getAnalyticsTracker().setFullScreenNotification(activity.intent)
        getIntentHandler().handleIntent(activity.intent)
    }

    private fun getIntentHandler() = activity.intentHandler.get()
    private fun getAnalyticsTracker() = activity.innerAnalyticsHelper.get()

    private fun getNotificationCanceller() = activity.pushNotificationsManager.get()

    /**
     * Cancels every notification whose id equals the parameters' hash; with no parameters it only
     * logs an error.
     */
    private fun cancelNotification() = notificationParams?.notificationParams?.let {
        val hash = it.getNotificationHash()
        cancelNotificationById(hash)
    } ?: Logger.error("Cancel notification is error")

    private fun cancelNotificationById(id: Int) {
        getNotificationCanceller().cancelNotifications { it.id == id }
    }

    private fun readParamsFromIntent() {
        // A missing intent or missing parameters leave notificationParams as it was, so after
        // onNewIntent the earlier parameters stay in place.
        val params = activity.intent?.getFullscreenNotificationParams()
        if (params == null) {
            Logger.error("Full screen push fullscreenNotificationParams is null")
            launchStartActivity()
            return
        }
        notificationParams = params
    }

    /**
     * Does nothing without parameters; otherwise shows a copy moved to the Featured regular
     * channel carrying the current overlay bitmap.
     */
    private fun recordOpenAction() = notificationParams?.notificationParams
        ?.let(::withOverlayBitmap)
        ?.let { params ->
            with(activity.notificationDisplayer.get()) {
                displaySilently(params)
            }
        }

    private fun withOverlayBitmap(oldParams: NotificationParams) = oldParams.copy(
        channel = Channel.Featured.Regular(),
        bitmap = getOverlayBitmap(),
    )
}
