/*
 * Exposes a GallerySmileAnimator as SmileAnimationCallbacks through
 * GalleryFragmentModule.provideLottieAnimatorPresenter, so injection sites see only the callback
 * type; a null result is rejected.
 */
package app.di3;

import ui.gallery.smile.GallerySmileAnimator;
import ui.gallery.smile.SmileAnimationCallbacks;

public final class ReactionFactory {
    public static SmileAnimationCallbacks provide(GalleryFragmentModule galleryFragmentModule, GallerySmileAnimator gallerySmileAnimator) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(galleryFragmentModule.provideLottieAnimatorPresenter(gallerySmileAnimator));
    }
}
