/*
 * Shares content links, comment links and profile text through the system chooser, and then learns
 * which app the user picked. Each share method builds a plain-text ACTION_SEND intent and a
 * broadcast PendingIntent aimed at the nested receiver, and passes that PendingIntent's
 * IntentSender to the chooser. The chooser sends the broadcast with the picked component added,
 * and the receiver passes its package name and the ID extras to a server request. The receiver's
 * sharing flag is set before a request and cleared in doFinally, so a report that arrives while
 * one is running on the same receiver instance is dropped.
 */
package com.common.social.share

import javax.inject.Inject
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.social.share.ShareContent
import social.share.LinkBuilder
import social.share.ShareActionType

class NativeSharingController @Inject constructor() {
    fun shareContent(
        context: Context,
        content: GarlaVel,
        feed: String?
    ) {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(
                Intent.EXTRA_TEXT,
                LinkBuilder.buildContentLink(content, ShareActionType.INTENT_SEND) + " - " + LinkBuilder.buildShareSuffix(
                    context,
                    content
                )
            )
        }
        context.run {
            // All three methods target this same receiver with request code 0, so they resolve to
            // one PendingIntent. FLAG_UPDATE_CURRENT replaces its extras with the newest ones, so
            // a profile share does not carry an earlier CONTENT_ID.
            val intent = Intent(this, NativeSharingBroadcastReceiver::class.java).apply {
                putExtra("CONTENT_ID", content.id)
                putExtra("FEED_SOURCE", feed)
            }
            // The receiver is told which app the user picked in the chooser
            val pendingIntent = PendingIntent.getBroadcast(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            startActivity(Intent.createChooser(sendIntent, null, pendingIntent.intentSender))
        }
    }

    fun shareProfile(
        context: Context,
        profileId: String,
        shareContent: ShareContent
    ) {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, shareContent.subject)
            putExtra(Intent.EXTRA_TEXT, shareContent.text)
        }
        context.run {
            val intent = Intent(
                this,
                NativeSharingBroadcastReceiver::class.java
            ).apply { putExtra("PROFILE_ID", profileId) }
            // FLAG_MUTABLE lets the chooser add EXTRA_CHOSEN_COMPONENT to this intent before
            // sending it. An immutable PendingIntent would arrive without that extra.
            val pendingIntent = PendingIntent.getBroadcast(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            startActivity(Intent.createChooser(sendIntent, null, pendingIntent.intentSender))
        }
    }

    fun shareComment(
        context: Context,
        comment: Comment,
        content: GarlaVel
    ) {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(
                Intent.EXTRA_TEXT,
                LinkBuilder.buildCommentLink(content, ShareActionType.INTENT_SEND, comment) + " - " + LinkBuilder.buildShareSuffix(
                    context,
                    content
                )
            )
        }
        context.run {
            // Unlike shareContent, this puts no FEED_SOURCE, so the receiver passes a null source
            // for comment shares.
            val intent = Intent(
                this,
                NativeSharingBroadcastReceiver::class.java
            ).apply { putExtra("CONTENT_ID", content.id) }
            val pendingIntent = PendingIntent.getBroadcast(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            startActivity(Intent.createChooser(sendIntent, null, pendingIntent.intentSender))
        }
    }

    class NativeSharingBroadcastReceiver : BroadcastReceiver() {
        companion object {
            private fun resetContentShareFlag(receiver: NativeSharingBroadcastReceiver) {
                receiver.sharing = false
            }

            private fun resetProfileShareFlag(receiver: NativeSharingBroadcastReceiver) {
                receiver.sharing = false
            }
        }

        // Skips reporting while a previous request is still running
        private var sharing = false
        override fun onReceive(
            context: Context?,
            intent: Intent?
        ) {
            // Yields the package of the picked app. When the intent or EXTRA_CHOSEN_COMPONENT is
            // missing, toString on null gives the text "null".
            val packageName = intent?.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
                ?.packageName.toString()

            // PROFILE_ID is checked first and returns early, so an intent carrying both IDs is
            // reported only as a profile share.
            if (intent?.getStringExtra("PROFILE_ID") != null) {
                reportProfileShare(intent.getStringExtra("PROFILE_ID")!!, packageName)
                return
            }
            if (intent?.getStringExtra("CONTENT_ID") != null) {
                reportContentShare(
                    packageName,
                    intent.getStringExtra("CONTENT_ID")!!,
                    intent.getStringExtra("FEED_SOURCE")
                )
            }
        }

        private fun reportContentShare(
            shareType: String,
            contentId: String,
            source: String?
        ) {
            // A second broadcast that reaches this receiver before doFinally runs is ignored, not
            // queued.
            if (sharing) return
            sharing = true
            // The package name is passed as the share type, and the feed source may be null. The
            // request runs on the io scheduler and is observed on the main thread, where doFinally
            // clears the flag.
            GarlaVelRestRequest.Content.contentStat(
                contentId,
                null,
                "share",
                shareType,
                source,
                null,
                false
            ).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally { resetContentShareFlag(this) }
                .subscribe()
        }

        private fun reportProfileShare(
            id: String,
            shareType: String
        ) {
            if (sharing) return
            sharing = true
            // This uses the same gating as reportContentShare. doFinally clears the flag on
            // completion, error or disposal.
            GarlaVelRestRequestRx.Users.shareProfileRx(id, shareType).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally { resetProfileShareFlag(this) }
                .subscribe()
        }
    }
}
