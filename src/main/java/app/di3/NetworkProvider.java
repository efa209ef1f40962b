/*
 * Builds a PulseAnimatable through ScreenFactory.createSplashProgressPresenter from providers of
 * the splash progress and logo animators.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import splash.animation.SplashLogoAnimator;
import splash.animation.SplashProgressAnimator;
import app.splash.PulseAnimatable;

public final class NetworkProvider {
    public static PulseAnimatable provide(ScreenFactory screenFactory , Provider<SplashProgressAnimator> provider, Provider<SplashLogoAnimator> provider2) {
        // Neither animator is created here because both providers go through unresolved; a null
        // result throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(screenFactory.createSplashProgressPresenter(provider, provider2));
    }
}
