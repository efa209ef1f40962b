package galleryview

import android.view.View

/**
 * Makes the controller of one gallery page for the page's inflated view; each kind of page
 * (image, gif, video, card, ad) has its own, and the view holder factory picks by view type.
 */
interface ComponentFactory<T> {

    fun create(view: View): T
}
