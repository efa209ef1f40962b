/*
 * Runs a content-save job inside a foreground service, showing a progress notification and
 * forwarding results to an event bus. SaveContentHelper wires the injected loader and bus when the
 * service is created, reads the content parameters from the start intent, and enqueues the load
 * unless the caller asks to wait for an ad. The inner SaveCallback receives progress, error, saved
 * and complete events from the queue. It updates the shared progress notification, posts per-item
 * notifications keyed by the content id hash, and stops the service once the queue completes. The
 * loadStarted flag links start to teardown: if the UI lifecycle ends before any load was enqueued,
 * the service stops and removes its notification.
 */
package app.content.copy

import android.app.Service
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.content.copy.model.ContentCopyParams
import app.content.copy.model.CopyRequest
import app.content.copy.model.CopyResult
import app.fragment.injection.Injector
import app.logging.Logger
import app.logging.SoftAssertions
import app.startup3.BaseLifecycleService
import com.common.social.share.video.model.service.SaveContentService
import mobi.garlavel.notifications.channels.Channel
import mobi.garlavel.rest.content.GarlaVel

class SaveContentHelper(private val service: SaveContentService) : BaseLifecycleService() {

    private val saveChannel = Channel.SaveContent()

    /**
     * Single id for the foreground progress notification. Success and error notifications use
     * contentId.hashCode() instead, so they survive the cancel of this one.
     */
    private val notificationId = 5486
    private val callback = SaveCallback()
    private var contentParams: ContentCopyParams? = null
    private val startFlags: Int = Service.START_NOT_STICKY
    /**
     * Set only when a load is enqueued. The UI-destroy observer reads it to decide whether to stop
     * the service early.
     */
    private var loadStarted: Boolean = false

    /**
     * These getters resolve the injected providers on every access, so they can only be read after
     * inject(service) has run in onCreateLifecycle.
     */
    private val eventBus get() = service.contentSaver.get()
    private val contentLoader get() = service.valneToManager.get()
    private val channelResolver get() = service.notificationChannelCreator.get()
    private val notificationBuilder get() = service.notificationHandler.get()
    private val notificationManager get() = service.notificationManager.get()
    private val privacyPolicy get() = service.privacyController.get()
    private val lifecycleOwner get() = service.uiLifecycleOwner.get()

    private inner class SaveCallback : ContentSaveQueue.Callback {

        // Reposts the progress notification under the same id, replacing the previous one. For
        // example, max 100 and progress 40 shows a 40% bar; the same data is then republished on
        // the bus.
        override fun onProgress(progressData: CopyResult) {
            val channel = channelResolver.getChannelId(saveChannel)
            val foregroundNotification = notificationBuilder.createProgressNotification(channel).apply {
                setProgress(progressData.max, progressData.progress, false)
            }.build()
            notificationManager.notify(notificationId, foregroundNotification)
            eventBus.publishSavingData(progressData)
        }

        // Cancels the progress notification before posting an error notification under the content
        // id hash, so that notification stays separate from the progress one.
        override fun onError(contentId: String, error: Throwable) {
            SoftAssertions.failWithCause("Failed to save content with id=$contentId", error)
            notificationManager.cancel(notificationId)
            val channel = channelResolver.getChannelId(saveChannel)
            notificationManager.notify(
                contentId.hashCode(),
                notificationBuilder.createErrorNotification(channel).build()
            )
            eventBus.publishSavingData(CopyRequest(contentId, error))
        }

        override fun onSaved(contentId: String, contentType: String, contentPath: Uri) {
            eventBus.publishSavingData(CopyRequest.success(contentId))
            notificationManager.cancel(notificationId)
            val channel = channelResolver.getChannelId(saveChannel)
            notificationManager.notify(
                contentId.hashCode(),
                notificationBuilder.createSuccessNotification(
                    channel,
                    contentType,
                    contentPath
                ).build()
            )
        }

        // Passes false so the last success or error notification stays visible after the service
        // leaves the foreground.
        override fun onComplete() {
            stopForegroundAndSelf(false)
        }
    }


    private fun stopForegroundAndSelf(removeNotification: Boolean) {
        service.stopForeground(removeNotification)
        service.stopSelf()
    }

    override fun getStartResult() = startFlags

    /**
     * Injection must run before any of the loader or bus getters are read. The observer stops the
     * service only if the UI owner is destroyed before any load started; once loading has begun,
     * stopping is left to onComplete.
     */
    override fun onCreateLifecycle() {
        super.onCreateLifecycle()
        Injector.getAppComponent().inject(service)
        contentLoader.setCallback(callback)
        eventBus.setSaveListener(contentLoader)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = owner.run {
                if (!loadStarted) {
                    stopForegroundAndSelf(true)
                }
            }
        })

    }

    /**
     * Detaches the bus listener and the loader callback before cancelling, so no callback is set
     * on the loader when cancel() runs.
     */
    override fun onDestroyLifecycle() {
        eventBus.setSaveListener(null)
        contentLoader.apply {
            setCallback(null)
            cancel()
        }
        super.onDestroyLifecycle()
    }

    override fun onStartCommandLifecycle(intent: Intent, flags: Int, startId: Int): Int {

        // startForeground is called before the privacy check, so even the early return leaves the
        // service in the foreground with an empty progress bar.
        val channelId = channelResolver.getChannelId(saveChannel)
        val progressNotification = notificationBuilder.createProgressNotification(channelId).apply {
            setProgress(0, 0, false)
        }.build()

        channelResolver.getChannelId(saveChannel)
        service.startForeground(notificationId, progressNotification)
        if (privacyPolicy.hasPrivacyConflict()) {
            Logger.logUnexpected("This is not expected to execute when restricted by privacy")
            return startFlags
        }

        // Every extra except the feed source is required, and a missing one throws at the !!
        // assertion. The watermark flag defaults to true.
        val contentId =
            intent.getStringExtra("com.common.social.share.video.model.service.SaveContentService.CONTENT_ID_KEY")!!
        val contentSize =
            intent.getParcelableExtra<GarlaVel.ContentSize>("com.common.social.share.video.model.service.SaveContentService.CONTENT_SIZE_KEY")!!
        val contentType =
            intent.getStringExtra("com.common.social.share.video.model.service.SaveContentService.CONTENT_TYPE_KEY")!!
        val contentUrl =
            intent.getStringExtra("com.common.social.share.video.model.service.SaveContentService.CONTENT_URL_KEY")!!
        val fromParam =
            intent.getStringExtra("com.common.social.share.video.model.service.SaveContentService.FROM_PARAM_KEY")!!
        val feedSource = intent.getStringExtra("com.common.social.share.video.model.service.SaveContentService.CONTENT_FEED_SOURCE_KEY")
        val watermark = intent.getBooleanExtra("WATERMARK_KEY", true)
        contentParams = ContentCopyParams(
            contentId,
            contentSize,
            contentType,
            contentUrl,
            fromParam,
            feedSource,
            watermark
        )
        // When START_LOAD_AFTER_AD_KEY is true, the parameters are stored but nothing is enqueued
        // here, and loadStarted stays false.
        val startAfterAd = intent.getBooleanExtra("START_LOAD_AFTER_AD_KEY", false)
        if (!startAfterAd) {
            loadStarted = true
            contentLoader.enqueue(
                contentParams!!.contentId,
                contentParams!!.contentSize,
                contentParams!!.contentType,
                contentParams!!.contentUrl,
                contentParams!!.fromParam,
                contentParams!!.feedSource,
                contentParams!!.watermark
            )
        }
        return startFlags
    }
}
