/*
 * Thumb holder for ThumbInfo and FeedContent items that loads thumbs through a request delegate
 * instead of the base URL load.
 */
package gallery.thumb2

import android.view.View
import androidx.fragment.app.Fragment
import app.action.DrawableThumbnailRequest
import app.feed3.FeedContent
import jallalix.ViewHolderListener
import thumbnail.ThumbInfo

open class ContentThumbHolder<T>(
    fragment: Fragment,
    itemView: View,
    listener: ViewHolderListener
) : FragmentThumbHolder<T>(fragment, itemView, listener) where T : ThumbInfo, T : FeedContent {

    /**
     * This runs after the base init, so the delegate gets the base target and keeps its show and
     * fade handling.
     */
    private val delegate = DrawableThumbnailRequest<T>(fragment, getThumbTarget())

    override fun bindThumb(content: T) {
        delegate.setContent(content)
    }
}
