/*
 * Exposes a NewGalleryFragment as a TrackingValueProvider by forwarding each getter to the
 * fragment on every call, so results follow its current state; the category comes from the feed
 * name.
 */
package app.gallery.bind;

import javax.inject.Inject;
import androidx.annotation.Nullable;

import mobi.garlavel.gallery_new.NewGalleryFragment;

import app.feed3.TrackingValueProvider;

public class GalleryInfoAdapter implements TrackingValueProvider {

    private final NewGalleryFragment fragment;

    @Inject
    public GalleryInfoAdapter(NewGalleryFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public String getFromParam() {
        return fragment.getFromParam();
    }

    @Override
    public String getCategory() {
        return fragment.getFeedName();
    }

    @Nullable
    @Override
    public String getValue() {
        return fragment.getFromParamUnknown();
    }
}
