package mobi.garlavel.social.share

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.feed3.TrackingValueProvider
import feed.actions.FeedAction
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel
import sharing.LinkShareData

/**
 * Shares a post or a link to an app the reader picks (messengers, social apps, the system sheet),
 * with ads before or after where the placement asks for them; galleries, sheets and explore hold
 * one.
 */
interface ShareController {

    /** Whether [action] names a share target this controller can open (callers drop the others). */
    fun canShare(action: FeedAction): Boolean

    /** Whether an interstitial shows while the share for [action] starts (the share does not wait). */
    fun isAdBeforeShare(action: FeedAction): Boolean

    /** Whether the share for [action] waits until an interstitial has been shown or skipped. */
    fun isAdAfterShare(action: FeedAction): Boolean

    /**
     * Shares [content] from [fragment] to the target of [action]; [trackingData] goes along to the
     * target's screen (chat sharing), the provider names the feed for analytics.
     */
    fun share(
        fragment: Fragment,
        content: GarlaVel,
        action: FeedAction,
        trackingData: Bundle?,
        trackingValueProvider: TrackingValueProvider
    )

    /** Shares [comment] of [content] to the target of [action]; [category] is the feed's analytics category. */
    fun share(fragment: Fragment, content: GarlaVel, action: FeedAction, comment: Comment, category: String)

    /** Shares a plain link (a compilation, a profile) to the target of [action]. */
    fun share(activity: Activity, data: LinkShareData, action: FeedAction)

    /**
     * A result that came back to the screen that shared; [content] and [trackingData] name the
     * share it belongs to, when the screen still knows them.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, content: GarlaVel?, trackingData: Bundle?)
}
