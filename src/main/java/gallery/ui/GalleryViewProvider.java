/*
 * Supplies the GalleryRecyclerView through its single getter method.
 */
package gallery.ui;

import androidx.appcompat.widget.GalleryRecyclerView;

public interface GalleryViewProvider {

    public GalleryRecyclerView getView();
}
