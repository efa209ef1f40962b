/*
 * Sets the comments button's visibility and counter text for one content item, or puts a
 * placeholder in the counter while the content is not yet known.
 */
package gallery.bottompanel

import javax.inject.Inject
import android.view.View
import app.content.actions.GalleryPanelViews
import app.gif.DateFormatter
import mobi.garlavel.rest.content.GarlaVel

class CommentsButtonBinder @Inject constructor() {

    fun bind(viewsProvider: GalleryPanelViews, isAbused: Boolean, isDelayed: Boolean, content: GarlaVel?) {
        val shouldBeHidden = isAbused || isDelayed
        // INVISIBLE still takes up layout space, unlike GONE.
        viewsProvider.commentsButton.visibility = if (shouldBeHidden) View.INVISIBLE else View.VISIBLE
        // Null content or a null num falls back to 0, so the counter shows a formatted zero rather
        // than the placeholder.
        val counter = content?.num?.comments ?: 0
        viewsProvider.commentsCounter.text = DateFormatter.formatCount(counter)
    }

    fun showPlaceholder(viewsProvider: GalleryPanelViews) {
        viewsProvider.commentsCounter.text = "…"
    }

    companion object
}
