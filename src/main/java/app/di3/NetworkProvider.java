package app.di3;

import providers.Provider;
import inject.Factory;
import inject.Preconditions;
import splash.animation.SplashLogoAnimator;
import splash.animation.SplashProgressAnimator;
import app.splash.PulseAnimatable;

public final class NetworkProvider implements Factory<PulseAnimatable> {
    public static PulseAnimatable provide(ScreenFactory screenFactory , Provider<SplashProgressAnimator> provider, Provider<SplashLogoAnimator> provider2) {
        // Both animator providers are passed on unresolved; the result of
        // createSplashProgressPresenter is returned as PulseAnimatable.
        return Preconditions.checkNotNullFromProvides(screenFactory.createSplashProgressPresenter(provider, provider2));
    }
}
