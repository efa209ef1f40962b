package app.di3;

import ui.gallery.smile.GallerySmileAnimator;
import ui.gallery.smile.SmileAnimationCallbacks;

public final class ReactionFactory implements d30.c_2<SmileAnimationCallbacks> {
    /**
     * The animator is handed to the module unchanged. This class adds nothing of its own.
     */
    public static SmileAnimationCallbacks provide(GalleryFragmentModule galleryFragmentModule, GallerySmileAnimator gallerySmileAnimator) {
        return d30.e_2.d(galleryFragmentModule.provideLottieAnimatorPresenter(gallerySmileAnimator));
    }
}
