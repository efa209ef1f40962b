/*
 * Holds at most one GalleryController, which can be set and read at any time.
 */
package feed.merge;

import javax.inject.Inject;

import androidx.annotation.Nullable;

@Deprecated
public class ListenerHolder {

    @Inject
    public ListenerHolder() {
    }
    private GalleryController listener;

    public void setListener(GalleryController listener) {
        this.listener = listener;
    }

    /**
     * Compares by reference, so removing an older listener after a newer one was set leaves the
     * newer one in place.
     */
    public void removeListener(GalleryController listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    @Nullable
    public GalleryController getListener() {
        return listener;
    }
}
