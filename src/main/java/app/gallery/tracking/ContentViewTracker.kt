/*
 * The contract for tracking feed content by id string as it is shown, hidden, clicked, saved or
 * deleted, along with scroll, refresh, activity and gallery open or close events.
 */
package app.gallery.tracking

import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelList

interface ContentViewTracker {
    fun onContentShown(contentId: String)

    fun onContentHidden(contentId: String)

    fun onContentClicked(contentId: String)

    fun onScrollStarted()

    fun reportViewed(isViewed: Boolean, contentId: String, viewTime: Long)

    val viewTime: Long

    fun setContentList(garlaVelList: GarlaVelList)

    fun onActivityCreated()

    fun onFeedRefresh()

    /**
     * Either content may be null, and the flag tells whether the move went forward.
     */
    fun onContentChanged(oldContent: GarlaVel?, currentContent: GarlaVel?, isScrollingForward: Boolean)

    fun onContentSaved(contentId: String)

    fun onContentDeleted(contentId: String)

    fun onGalleryOpened()

    fun onGalleryClosed()

}
