/*
 * Stores a Counters2 in the menu gallery fragment's public counterManagerDelegate field,
 * overwriting any earlier value.
 */
package app.gallery.bind;

import mobi.garlavel.gallery_new.NewMenuGalleryFragment;

import counters.Counters2;

public final class MenuGalleryFragmentBinder {
    public static void bindCounterManagerDelegate(final NewMenuGalleryFragment newMenuGalleryFragment, Counters2 counters2) {
        newMenuGalleryFragment.counterManagerDelegate = counters2;
    }
}
