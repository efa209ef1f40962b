/*
 * Shows the notification that confirms a paid meme boost. showNotification gets the channel ID for
 * the "other" channel, builds the notification, and posts it through the lazily obtained manager.
 * configureNotification sets the texts, high priority and auto-cancel. It also makes a tap open
 * StartActivity, carrying the boosted content's ID in a gallery intent info.
 */
package app.boost2

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import dagger.Lazy
import co.briroto.x.R
import com.common.splash.StartActivity
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.notifications.channels.Channel
import mobi.garlavel.notifications.channels.NotificationChannelRegistrar

/**
 * Class to show notification about meme boost
 */
@Suppress("DEPRECATION")
class BoostNotifier(
    private val context: Context,
    private val notificationChannelCreator: NotificationChannelRegistrar,
    private val notificationManager: Lazy<NotificationManagerCompat>
) {

    private fun configureNotification(builder: NotificationCompat.Builder, contentId: String) {
        val title = context.getString(R.string.iap_notif_purchase_successfull_title)
        val text = context.getString(R.string.iap_notif_boost_meme_purchase_successfull_text)
        builder.setContentTitle(title)
            .setTicker(title)
            .setContentText(text)
        builder.setNumber(Notification.PRIORITY_DEFAULT)
        builder.setPriority(Notification.PRIORITY_HIGH)
        builder.setAutoCancel(true)
        builder.setSmallIcon(R.drawable.transparent)

        // NEW_TASK is needed because the intent is started from a notification rather than from an
        // activity. CLEAR_TOP brings an existing StartActivity to the front instead of stacking a
        // copy.
        val intent = Intent(context, StartActivity::class.java)
        // A distinct action per build makes Intent.filterEquals differ from earlier intents. So
        // with request code 0 each notification gets its own PendingIntent rather than updating
        // the extras of a previous one.
        intent.action = System.currentTimeMillis().toString()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("intent.id", System.currentTimeMillis().toString())
        // The 0 is passed unchanged as the second argument of MonoGalleryIntentInfo next to the
        // content ID.
        intent.putExtra("ARG_INTENT_INFO", MonoGalleryIntentInfo(contentId, 0))

        builder.setContentIntent(
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    fun showNotification(content: String) {
        val channelId = notificationChannelCreator.getChannelId(Channel.Other())
        val builder = NotificationCompat.Builder(context, channelId)
        configureNotification(builder, content)
        // The ID is fixed, so a second boost notification replaces one still on screen. The
        // manager is only obtained on the first show.
        notificationManager.get().notify(BOOST_MEME_PURCHASED_NOTIFICATION_ID, builder.build())
    }

    companion object {

        private const val BOOST_MEME_PURCHASED_NOTIFICATION_ID = 12900
    }
}
