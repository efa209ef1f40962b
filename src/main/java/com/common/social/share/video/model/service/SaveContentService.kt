/*
 * Runs a started, unbound service that saves a piece of content and hands every lifecycle call to
 * a SaveContentHelper delegate. Callers build the start intent with createIntent, which packs the
 * content's ID, size, URL, type, origin and watermark choices into extras. The delegate receives
 * that intent through startCommand. The delegate exists from onCreate until onDestroy, and every
 * callback in between dereferences it.
 */
package com.common.social.share.video.model.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import javax.inject.Inject
import androidx.core.app.NotificationManagerCompat
import app.startup3.BaseLifecycleService
import app.feed3.TrackingValueProvider
import app.process.ProcessLifecycleTracker
import mobi.garlavel.notifications.channels.NotificationChannelRegistrar
import mobi.garlavel.rest.content.GarlaVel
import app.privacy.PrivacyController
import app.notifications.push.NotificationBuilderFactory
import app.content.ContentSaver
import app.content.copy.ContentSaveQueue
import app.content.copy.SaveContentHelper
import app.gif.ContentTypeUtils

class SaveContentService : Service() {
    companion object SaveServiceCompanion {
        /**
         * The URL extra comes from ContentTypeUtils.getWatermarkFreeUrl with noWatermark, and
         * WATERMARK_KEY stores the inverse: noWatermark = true gives WATERMARK_KEY false. Most
         * keys carry the class's full name as a prefix, but START_LOAD_AFTER_AD_KEY and
         * WATERMARK_KEY are bare strings, so readers must use these exact texts.
         */
        fun createIntent(
            context: Context,
            content: GarlaVel,
            from: String,
            trackingValueProvider: TrackingValueProvider,
            startLoadAfterAd: Boolean,
            noWatermark: Boolean
        ): Intent =
            Intent(context, SaveContentService::class.java)
                .putExtra("com.common.social.share.video.model.service.SaveContentService.CONTENT_ID_KEY", content.id)
                .putExtra("com.common.social.share.video.model.service.SaveContentService.CONTENT_SIZE_KEY", content.size)
                .putExtra(
                    "com.common.social.share.video.model.service.SaveContentService.CONTENT_URL_KEY",
                    ContentTypeUtils.getWatermarkFreeUrl(
                        content,
                        noWatermark
                    )
                )
                .putExtra("com.common.social.share.video.model.service.SaveContentService.CONTENT_TYPE_KEY", content.type)
                .putExtra("com.common.social.share.video.model.service.SaveContentService.FROM_PARAM_KEY", from)
                .putExtra("START_LOAD_AFTER_AD_KEY", startLoadAfterAd)
                .putExtra("WATERMARK_KEY", !noWatermark)
                .apply {
                    // The feed source extra is added only when the content has one for the
                    // tracking category. Otherwise the key is absent from the intent.
                    if (content.hasFeedSource(trackingValueProvider.category)) {
                        putExtra(
                            "com.common.social.share.video.model.service.SaveContentService.CONTENT_FEED_SOURCE_KEY",
                            content.getFeedSource(trackingValueProvider.category)
                        )
                    }
                }
    }

    /**
     * Each dependency is wrapped in dagger.Lazy, so its instance is built only on the first get()
     * call.
     */
    @Inject
    lateinit var privacyController: dagger.Lazy<PrivacyController>

    @Inject
    lateinit var valneToManager: dagger.Lazy<ContentSaveQueue>

    @Inject
    lateinit var notificationHandler: dagger.Lazy<NotificationBuilderFactory>

    @Inject
    lateinit var notificationChannelCreator: dagger.Lazy<NotificationChannelRegistrar>

    @Inject
    lateinit var notificationManager: dagger.Lazy<NotificationManagerCompat>

    @Inject
    lateinit var contentSaver: dagger.Lazy<ContentSaver>

    @Inject
    lateinit var uiLifecycleOwner: dagger.Lazy<ProcessLifecycleTracker>
    private var serviceDelegate: BaseLifecycleService? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        // The delegate is created and attached before super.onCreate and started after it, so it
        // is ready before any onStartCommand.
        serviceDelegate = SaveContentHelper(this).apply { attach() }
        super.onCreate()
        serviceDelegate!!.start()
    }

    override fun onDestroy() {
        // Teardown reverses onCreate: stop, then detach, then the field is cleared before
        // super.onDestroy.
        serviceDelegate!!.apply {
            stop()
            detach()
        }.also { serviceDelegate = null }
        super.onDestroy()
    }

    /**
     * The restart mode returned to the system is whatever the delegate's startCommand returns.
     */
    override fun onStartCommand(
        intent: Intent,
        flags: Int,
        startId: Int
    ): Int = serviceDelegate!!.startCommand(intent, flags, startId)
}
