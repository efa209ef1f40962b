/*
 * Copies a shareable link for a content item to the clipboard, confirms it with a snackbar, then
 * records a share analytics event. The URL built by LinkBuilder feeds both the clipboard copy and
 * the source value parsed for the event. The tracking category and value come from the injected
 * provider.
 */
package app.gallery.share

import javax.inject.Inject
import android.app.Activity
import android.text.TextUtils
import app.analytics4.InnerAnalyticsProvider
import app.feed3.TrackingValueProvider
import app.files.ClipboardUtils
import app.gallery.bind.GallerySnackHelper
import co.briroto.x.R
import mobi.garlavel.rest.content.GarlaVel
import social.share.LinkBuilder
import social.share.ShareActionType
import social.share.ShareUrlUtils

class CopyLinkAction @Inject constructor(
    private val activity: Activity,
    private val gallerySnackViewer: GallerySnackHelper,
    private val innerAnalytic: InnerAnalyticsProvider,
    private val trackingValueProvider: TrackingValueProvider
) {
    fun copyLink(content: GarlaVel) {
        val url = LinkBuilder.buildContentLink(content, ShareActionType.COPY_LINK)
        ClipboardUtils.copyToClipboard(activity, activity.getString(R.string.sharing_copy_link_label), url)
        gallerySnackViewer.showSnack(R.string.feed_action_copy_link_success_notification)
        // The analytics event is sent only when the content has a non-empty id; the clipboard copy
        // and the snackbar happen either way.
        if (!TextUtils.isEmpty(content.id)) {
            val source = ShareUrlUtils.getSourceFromUrl(url!!)
            // The event carries the provider's category and value, the source parsed from the same
            // URL, a feed source derived from that category, and the content type.
            innerAnalytic.innerEventsTracker.trackContentSharedDetailed(
                trackingValueProvider.category, content.id, trackingValueProvider.value, "cl",
                null, source, content.getFeedSource(
                    trackingValueProvider.category
                ), content.type
            )
        }
    }

}
