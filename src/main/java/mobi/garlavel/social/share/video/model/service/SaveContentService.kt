/*
 * Runs as a started, non-bindable service whose lifecycle callbacks are forwarded to a
 * SaveContentPresenterImpl built from the service itself. The presenter is created and prepared
 * before super.onCreate and handles every onStartCommand. In onDestroy it is torn down and
 * released before super runs. Callers start the service with the intent from createIntent. That
 * intent carries the content id, size, URL, type, origin, the ad and watermark flags and, when
 * available, the feed source.
 */
package mobi.garlavel.social.share.video.model.service

import contenturl.ContentUrlProvider
import notifications.NotificationHandler
import presenter.SaveContentPresenter
import saver.ContentSaver
import lifecycle.UiLifecycleOwner
import savecontent.ContentSavingManager
import savecontent.SaveContentPresenterImpl
import Xi.a_2
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import common.TrackingValueProvider
import mobi.garlavel.notifications.channels.NotificationChannelCreator
import mobi.garlavel.rest.content.GarlaVel
import privacy.GdprSettings

class SaveContentService : Service() {

    /**
     * These lateinit fields must be assigned before they are read; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notificationChannelCreator: a_2<NotificationChannelCreator>

    lateinit var privacyController: a_2<GdprSettings>

    lateinit var notificationManager: a_2<NotificationManager>

    lateinit var notificationHandler: a_2<NotificationHandler>

    lateinit var contentSaver: a_2<ContentSaver>
    lateinit var valneToManager: a_2<ContentSavingManager>

    lateinit var uiLifecycleOwner: a_2<UiLifecycleOwner>

    /**
     * Null outside the span from onCreate to onDestroy; the !! calls assume callbacks only arrive
     * in between.
     */
    private var presenter: SaveContentPresenter? = null

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null refuses binding, so the service is reached only through start commands.
        return null
    }

    override fun onCreate() {
        // The presenter exists and is prepared before super.onCreate runs, then gets its own
        // onCreate after the framework's.
        presenter = SaveContentPresenterImpl(this).apply { prepare() }
        super.onCreate()
        presenter!!.onCreate()
    }

    override fun onDestroy() {
        // Presenter teardown runs before super.onDestroy, and the field is cleared so the service
        // keeps no reference to it afterwards.
        presenter!!.onDestroy()
        presenter!!.detach()
        presenter = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // The presenter's return value tells the system how to treat this service if its process
        // is killed.
        return presenter!!.onStartCommand(intent, flags, startId)
    }

    companion object {

        private const val CONTENT_FEED_SOURCE_KEY =
            "mobi.garlavel.social.share.video.model.service.SaveContentService.CONTENT_FEED_SOURCE_KEY"
        private const val CONTENT_ID_KEY =
            "mobi.garlavel.social.share.video.model.service.SaveContentService.CONTENT_ID_KEY"
        private const val CONTENT_SIZE_KEY =
            "mobi.garlavel.social.share.video.model.service.SaveContentService.CONTENT_SIZE_KEY"
        private const val CONTENT_TYPE_KEY =
            "mobi.garlavel.social.share.video.model.service.SaveContentService.CONTENT_TYPE_KEY"
        private const val CONTENT_URL_KEY =
            "mobi.garlavel.social.share.video.model.service.SaveContentService.CONTENT_URL_KEY"
        private const val FROM_PARAM_KEY =
            "mobi.garlavel.social.share.video.model.service.SaveContentService.FROM_PARAM_KEY"
        /**
         * Unlike the keys above, these two are unprefixed strings, so readers must use the same
         * literals.
         */
        private const val START_LOAD_AFTER_AD_KEY = "START_LOAD_AFTER_AD_KEY"
        private const val WATERMARK_KEY = "WATERMARK_KEY"

        fun createIntent(
            context: Context,
            content: GarlaVel,
            from: String,
            trackingValueProvider: TrackingValueProvider,
            startLoadAfterAd: Boolean,
            noWatermark: Boolean
        ): Intent {
            return Intent(context, SaveContentService::class.java).apply {
                putExtra(CONTENT_ID_KEY, content.id)
                putExtra(CONTENT_SIZE_KEY, content.size)
                // The URL depends on noWatermark, and WATERMARK_KEY stores its inverse. For
                // example, noWatermark = true gives a URL from getContentUrl(content, true) and
                // WATERMARK_KEY = false.
                putExtra(CONTENT_URL_KEY, ContentUrlProvider.getContentUrl(content, noWatermark))
                putExtra(CONTENT_TYPE_KEY, content.type)
                putExtra(FROM_PARAM_KEY, from)
                putExtra(START_LOAD_AFTER_AD_KEY, startLoadAfterAd)
                putExtra(WATERMARK_KEY, !noWatermark)
                // The feed source is optional: it is added only when the content has one for the
                // current category, so readers must handle its absence.
                if (content.hasFeedSource(trackingValueProvider.getCategory())) {
                    putExtra(
                        CONTENT_FEED_SOURCE_KEY,
                        content.getFeedSource(trackingValueProvider.getCategory())
                    )
                }
            }
        }
    }
}
