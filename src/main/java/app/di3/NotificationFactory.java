/*
 * Passes the BottomSheetSharePresenter to GalleryFragmentModule.provideSharePopupPresenter and
 * returns the resulting SharePresenter, throwing NullPointerException if the module returns null.
 */
package app.di3;

import sharing2.BottomSheetSharePresenter;
import sharing2.SharePresenter;

public final class NotificationFactory {
    public static SharePresenter provideNotification(GalleryFragmentModule galleryFragmentModule, BottomSheetSharePresenter bottomSheetSharePresenter) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(galleryFragmentModule.provideSharePopupPresenter(bottomSheetSharePresenter));
    }
}
