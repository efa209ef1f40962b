/*
 * Turns app values into the short strings sent as analytics labels: mute durations, share channel
 * codes, the feed a fragment belongs to, and MIME content types. Each method is a pure mapping
 * with no shared state, and most return null when the input has no label.
 */
package app.analytics4

import javax.inject.Inject
import android.text.TextUtils
import androidx.fragment.app.Fragment
import java.util.concurrent.TimeUnit
import kotlin.text.contains
import mobi.garlavel.comments.NewCommentsDialogFragment
import mobi.garlavel.explore2.ui.element.tags.fragment.content.NewZenvoRixTagGalleryFragment
import mobi.garlavel.gallery_new.NewCollectiveFragment
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.gallery_new.NewMonoGalleryFragment
import mobi.garlavel.gallery_new.NewMySmilesGalleryFragment
import mobi.garlavel.gallery_new.NewUserFeaturedGalleryFragment
import mobi.garlavel.gallery_new.NewUserGalleryFragment
import mobi.garlavel.gallery_new.explore.tag.NewTagGalleryFragment
import mobi.garlavel.gallery_new.subscriptions.NewSubscriptionsFragment
import mobi.garlavel.profile.OwnProfileFragment

class AnalyticsLabels @Inject constructor() {
    /**
     * Only three durations get a label (1, 8 and 48 whole hours); any other non-forever duration
     * returns null, and isForever wins over muteTime.
     */
    fun toMuteDurationLabel(muteTime: Long, isForever: Boolean): String? {
        if (isForever) return "forever"
        // The conversion truncates, so 5,400,000 ms (90 minutes) becomes 1 hour and is labelled
        // "1h", while 7 hours 59 minutes becomes 7 and gets null.
        val hours = TimeUnit.MILLISECONDS.toHours(muteTime)
        if (hours == 1L) return "1h"
        if (hours == 8L) return "8h"
        if (hours == 48L) return "2d"
        return null
    }

    fun toShareChannelLabel(shareType: String?): String? {
        return when {
            // TextUtils.isEmpty is true for both null and "", so either input returns null here;
            // any non-empty code outside the table maps to "unknown".
            TextUtils.isEmpty(shareType) -> null
            shareType == null -> "unknown"
            else -> when (shareType) {
                "p" -> "pin"
                "w" -> "wapp"
                "cl" -> "copy_link"
                "fm" -> "fbm"
                "e" -> "email"
                "f" -> "fb"
                "g" -> "gplus"
                "s" -> "sms"
                "t" -> "tw"
                else -> "unknown"
            }
        }
    }

    /**
     * Resolves the label from the fragment's concrete class; unlisted or null fragments fall back
     * to "OtherFeed".
     */
    fun getFeedLabel(feedFragment: Fragment?): String {
        when {
            feedFragment == null -> return "OtherFeed"
            feedFragment is NewCollectiveFragment -> return "CollectiveFeed"
            feedFragment is NewFeaturedFragment -> return "FeaturedFeed"
            feedFragment is NewMonoGalleryFragment -> return "MonoFeed"
            feedFragment is NewMySmilesGalleryFragment -> return "MySmilesFeed"
            feedFragment is NewSubscriptionsFragment -> return "SubscriptionsFeed"
            feedFragment is NewUserFeaturedGalleryFragment -> return "UserFeaturedFeed"
            // The same gallery class gives two labels, depending on whether it shows the current
            // user's own gallery.
            feedFragment is NewUserGalleryFragment ->
                return if (feedFragment.isCurrentUserGallery) "MyProfileFeed" else "ProfileFeed"

            feedFragment is NewTagGalleryFragment -> return "TagFeed"
            feedFragment is NewZenvoRixTagGalleryFragment -> return "TagFeed"
            feedFragment is OwnProfileFragment -> return "mycomms"

            // A comments dialog has no feed of its own, so the label is taken from its parent
            // fragment by recursion; a dialog with no parent ends up as "OtherFeed".
            feedFragment is NewCommentsDialogFragment -> return getFeedLabel(feedFragment.getParentFragment())
            else -> return "OtherFeed"
        }
    }

    /**
     * Matches substrings, not whole MIME types, and returns the first hit, so the order of the
     * checks below decides the result.
     */
    fun toContentTypeLabel(contentType: String?): String? {
        when {
            TextUtils.isEmpty(contentType) -> return null
            contentType == null -> return null
            // This must come before the plain "image" check: "image/gif" gives "gif", while
            // "image/png" falls through to "img".
            contentType.contains("image/gif") -> return "gif"
            contentType.contains("video") -> return "video"
            contentType.contains("image") -> return "img"
            contentType.contains("text") -> return "text"
            else -> return null
        }
    }
}
