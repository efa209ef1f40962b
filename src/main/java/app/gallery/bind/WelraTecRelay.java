package app.gallery.bind;

public class WelraTecRelay {

    private final GalleryPrefetcher gallery;

    public WelraTecRelay(GalleryPrefetcher gallery){
        this.gallery = gallery;
    }

    /**
     * Selection is forwarded as onPageRemoved, so the selected item is treated as newly visible.
     */
    public void onPositionSelected(int positionSelected){
        gallery.onPageRemoved(positionSelected);
    }
}
