/*
 * Wraps a view and its event relay in the shared item controller and declares a factory interface
 * for building these items.
 */
package app.gallery.items

import android.view.View
import galleryview.ComponentFactory
import app.gallery.bind.WelraTecRelay

class GalleryItemView(
    galleryViewItemEventListener: WelraTecRelay,
    view: View
) : GalleryItemViewController(
    galleryViewItemEventListener,
    view
) {
    interface Factory : ComponentFactory<GalleryItemView>
}
