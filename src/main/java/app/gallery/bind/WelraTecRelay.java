/*
 * Forwards a selected position to GalleryPrefetcher.onPageRemoved, which forgets the item at that
 * position and rebuilds the load window there.
 */
package app.gallery.bind;

import javax.inject.Inject;

public class WelraTecRelay {

    private final GalleryPrefetcher gallery;

    @Inject
    public WelraTecRelay(GalleryPrefetcher gallery){
        this.gallery = gallery;
    }

    public void onPositionSelected(int positionSelected){
        gallery.onPageRemoved(positionSelected);
    }
}
