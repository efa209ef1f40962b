package app.di3;

import sharing2.BottomSheetSharePresenter;
import sharing2.SharePresenter;

public final class NotificationFactory implements d30.c_2<SharePresenter> {
    /**
     * Hands the bottom-sheet presenter to provideSharePopupPresenter to produce the
     * SharePresenter.
     */
    public static SharePresenter provideNotification(GalleryFragmentModule galleryFragmentModule, BottomSheetSharePresenter bottomSheetSharePresenter) {
        return d30.e_2.d(galleryFragmentModule.provideSharePopupPresenter(bottomSheetSharePresenter));
    }
}
