/*
 * Binds a gallery item by position and margin; attach and detach default to no-ops.
 */
package feed.extraelements;

import galleryview.GalleryView;

public interface FeedItemCallback {
    void bindItem(GalleryView galleryView, int position, int extraElementMargin);

    default void onAttach() {

    }

    default void detach() {

    }
}
