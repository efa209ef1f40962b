package app.di3;

import app.features.PremiumStoreProvider;
import inject.Factory;
import inject.Preconditions;

public final class ImageLoaderProvider implements Factory<PremiumStoreProvider> {
    public static PremiumStoreProvider provide(ScreenFactory screenFactory ) {
        // The result of getVelvoNixDialogFragmentBuilder is returned as PremiumStoreProvider.
        return Preconditions.checkNotNullFromProvides(screenFactory.getVelvoNixDialogFragmentBuilder());
    }
}
