/*
 * Opens the system share sheet for content or a profile and, once the user picks a target app,
 * reports that choice to the server. Each public share method builds an ACTION_SEND text intent
 * and a broadcast PendingIntent aimed at NativeSharingBroadcastReceiver, then hands both to
 * Intent.createChooser. When a target is chosen, the system sends that PendingIntent with
 * EXTRA_CHOSEN_COMPONENT added. The receiver then sends either a profile share or a content stat,
 * tagged with the chosen package name. The receiver's sharing flag drops further reports while one
 * of its requests is still pending.
 */
package mobi.garlavel.social.share

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import o6.j
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import sharing.ShareTextBuilder
import sharing.ShareType

/**
 * Controller that takes care of native sharing flow
 */
class NativeSharingController {

    /**
     * Class to use as BroadcastReceiver for native sharing call
     */
    class NativeSharingBroadcastReceiver : BroadcastReceiver() {

        // Set while a share request is running, so only one is sent at a time
        private var sharing = false

        override fun onReceive(context: Context?, intent: Intent?) {
            // Package name of the app the user chose. If the extra is missing, the ?. chain yields
            // null and Kotlin's nullable toString turns it into the string "null", so shareType is
            // never null.
            val shareType =
                (intent?.getParcelableExtra<Parcelable>(Intent.EXTRA_CHOSEN_COMPONENT) as ComponentName?)?.packageName
                    .toString()

            val profileId = intent?.getStringExtra(PROFILE_ID)
            // The profile id is checked first, so an intent holding both ids is reported only as a
            // profile share.
            if (profileId != null) {
                shareProfileRemote(profileId, shareType)
                return
            }

            val contentId = intent?.getStringExtra(CONTENT_ID)
            // Intents with neither id are ignored. FEED_SOURCE is read only on this path and may
            // be null, since shareContentWithComment never sets it.
            if (contentId != null) {
                val feed = intent?.getStringExtra(FEED_SOURCE)
                sendContentStat(shareType, contentId, feed)
            }
        }

        private fun sendContentStat(shareType: String, contentId: String, feed: String?) {
            // Drops this report if a request from this receiver instance is still pending; the
            // flag is reset only by the lambda passed to k below.
            if (sharing) {
                return
            }
            sharing = true

            // Posts the STAT value for this content together with the chosen package name and the
            // feed; the remaining arguments are fixed.
            GarlaVelRestRequest.Content.contentStat(
                contentId,
                null,
                STAT,
                shareType,
                feed,
                null,
                false
            )
                .F(mk.a_2.c())
                .z(Nj.a_2.c())
                .k { clearContentShareFlag(this) }
                .j()
        }

        private fun shareProfileRemote(id: String, shareType: String) {
            // Uses the same flag as sendContentStat, so a pending content stat also blocks a
            // profile share, and the other way round.
            if (sharing) {
                return
            }
            sharing = true
            GarlaVelRestRequestRx.Users.shareProfileRx(id, shareType)
                .F(mk.a_2.c())
                .z(Nj.a_2.c())
                .k { clearProfileShareFlag(this) }
                .j()
        }

        companion object {

            /**
             * Both helpers only clear the flag; the first is used by the content chain and the
             * second by the profile chain.
             */
            private fun clearContentShareFlag(it: NativeSharingBroadcastReceiver) {
                it.sharing = false
            }

            private fun clearProfileShareFlag(it: NativeSharingBroadcastReceiver) {
                it.sharing = false
            }
        }
    }

    /**
     * Creates and shows native sharing dialog for sharing a text with the content link
     */
    fun shareContent(context: Context, content: GarlaVel, feed: String?) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = PLAIN_TEXT_TYPE
        val text = ShareTextBuilder.build(content, ShareType.INTENT_SEND)
        val link = ShareTextBuilder.getAppLink(context, content)
        // The share text is the built text, a spaced dash, then the app link: text "T" and link
        // "L" give "T - L".
        val shareText = "$text - $link"
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)

        // The receiver intent carries only ids; the system adds the chosen package when it sends
        // the PendingIntent.
        val receiverIntent = Intent(context, NativeSharingBroadcastReceiver::class.java)
        receiverIntent.putExtra(CONTENT_ID, content.id)
        receiverIntent.putExtra(FEED_SOURCE, feed)
        // Request code 0 and the same explicit component in all three methods yield the same
        // PendingIntent each time. FLAG_UPDATE_CURRENT replaces its extras with these, so the
        // receiver sees the latest share's ids. FLAG_MUTABLE lets the system fill in
        // EXTRA_CHOSEN_COMPONENT.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            receiverIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        // The third argument makes the chooser send the PendingIntent after a target is picked;
        // the null title leaves the system's default title.
        context.startActivity(
            Intent.createChooser(
                shareIntent,
                null,
                pendingIntent.intentSender
            )
        )
    }

    fun shareContentWithComment(context: Context, comment: Comment, content: GarlaVel) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = PLAIN_TEXT_TYPE
        val text = ShareTextBuilder.buildWithComment(content, ShareType.INTENT_SEND, comment)
        val link = ShareTextBuilder.getAppLink(context, content)
        val shareText = "$text - $link"
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)

        val receiverIntent = Intent(context, NativeSharingBroadcastReceiver::class.java)
        // No FEED_SOURCE is added here, so the receiver reports this share with a null feed.
        receiverIntent.putExtra(CONTENT_ID, content.id)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            receiverIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        context.startActivity(
            Intent.createChooser(
                shareIntent,
                null,
                pendingIntent.intentSender
            )
        )
    }

    fun shareProfile(context: Context, profileId: String, shareContent: ShareContent) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = PLAIN_TEXT_TYPE
        // The title goes out as the subject and the body as the text; unlike the content shares,
        // no app link is appended.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareContent.title)
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent.body)

        val receiverIntent = Intent(context, NativeSharingBroadcastReceiver::class.java)
        // Only PROFILE_ID is set, which routes the broadcast to shareProfileRemote.
        receiverIntent.putExtra(PROFILE_ID, profileId)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            receiverIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        context.startActivity(
            Intent.createChooser(
                shareIntent,
                null,
                pendingIntent.intentSender
            )
        )
    }

    companion object {

        /**
         * Extra keys shared by the share methods and the receiver. STAT is the fixed value passed
         * as the third argument of contentStat.
         */
        private const val PLAIN_TEXT_TYPE = "text/plain"
        private const val CONTENT_ID = "CONTENT_ID"
        private const val FEED_SOURCE = "FEED_SOURCE"
        private const val PROFILE_ID = "PROFILE_ID"
        private const val STAT = "share"
    }
}
