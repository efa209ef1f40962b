/*
 * Turns the share button of each comment balloon into a circle-cropped, rounded thumbnail of the
 * comment's image, loaded through a drawable thumbnail request tied to the fragment. bind hides
 * the smile-down and replies views, sets 12dp top and right margins, starts the request and stores
 * it on the button as a weak reference. unbind reads that reference back, runs the stored action
 * and clears the image. A private adapter supplies the comment's thumb URLs, preferring WebP
 * variants over plain ones.
 */
package app.comments

import android.graphics.Color
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.action.Action
import app.action.DrawableThumbnailRequest
import app.androidutil.DimensUtils
import app.comments.view.CommentBaloonViewHolder
import app.feed3.FeedContent
import co.briroto.x.R
import comments.list.CommentBindingCallbacks
import java.lang.ref.WeakReference
import mobi.garlavel.rest.content.Comment
import thumbnail.ThumbInfo
import views.setViewsVisibility

@Suppress("UNCHECKED_CAST")
class ThumbCommentBinder(private val fragment: Fragment) : CommentBindingCallbacks {

    /**
     * If the tag is absent or is not a weak reference, or its target has been collected, nothing
     * runs and the image is left as is.
     */
    override fun unbind(viewHolder: CommentBaloonViewHolder) {
        val view = viewHolder.shareButton ?: return
        (view.getTag(R.id.thumbBinderResId) as? WeakReference<Action>)?.get()
            ?.run {
                run()
                view.setImageDrawable(null)
            }
    }

    /**
     * Without a share button the whole bind is skipped, so the smile-down and replies views stay
     * as they were.
     */
    override fun bind(comment: Comment, viewHolder: CommentBaloonViewHolder) {
        val view = viewHolder.shareButton
        if (view != null) {
            setViewsVisibility(arrayOf<View?>(viewHolder.smileDown, viewHolder.repliesContainer), false)
            (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = thumbMargin
                rightMargin = thumbMargin
            }
            // Assigning the same params object back makes the view apply the changed margins and
            // lay out again.
            view.layoutParams = view.layoutParams
            DrawableThumbnailRequest<CommentThumbSource>(fragment, com.bumptech.glide.request.target.BitmapImageViewTarget(view)).run {
                withCornerRadius(thumbCornerRadius)
                    .withCircleCrop()
                    .setContent(CommentThumbSource(comment))
                //The request is kept on the view so that unbind can release it
                view.setTag(R.id.thumbBinderResId, WeakReference(this))
            }
        }
    }

    /**
     * Both values are computed once at construction; the radius is read from the fragment's
     * resources, so the fragment must already have a context then.
     */
    private val thumbMargin: Int = DimensUtils.dpToPx(12)
    private val thumbCornerRadius: Int = fragment.resources.getDimensionPixelSize(R.dimen.base_icon_corners_rad)

    private class CommentThumbSource(private val comment: Comment) : FeedContent, ThumbInfo {

        // Proportional WebP comes first, then the proportional URL; empty strings count as
        // missing, and a comment without a thumb gives null.
        override fun getProportionalThumbUrl() =
            comment.thumb?.run {
                when {
                    !proportional_webp_url.isNullOrEmpty() -> proportional_webp_url
                    !proportional_url.isNullOrEmpty() -> proportional_url
                    else -> null
                }
            }

        override fun getProportionalThumbSize(): Point? = null

        override fun getContentSize(): Point? = null

        override fun isContentFromBlockedUser(): Boolean = false

        override fun getThumbPlaceholderColor(): Int = Color.TRANSPARENT

        override fun isWebAppContent(): Boolean = false

        // With large=true the order is large WebP, large, WebP, then plain URL, so a thumb with
        // only url set returns url for either flag; with large=false the large variants are
        // skipped.
        override fun getThumbUrl(large: Boolean): String? =
            comment.thumb?.run {
                when {
                    large && !large_webp_url.isNullOrEmpty() -> large_webp_url
                    large && !large_url.isNullOrEmpty() -> large_url
                    !webp_url.isNullOrEmpty() -> webp_url
                    !url.isNullOrEmpty() -> url
                    else -> null
                }
            }

    }
}
