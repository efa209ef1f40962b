/*
 * Hands out a PremiumStoreProvider taken from ScreenFactory, throwing NullPointerException if
 * ScreenFactory returns null.
 */
package app.di3;

import app.features.PremiumStoreProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImageLoaderProvider {
    public static PremiumStoreProvider provide(ScreenFactory screenFactory ) {
        // The result of getVelvoNixDialogFragmentBuilder is returned as PremiumStoreProvider.
        return Preconditions.checkNotNullFromProvides(screenFactory.getVelvoNixDialogFragmentBuilder());
    }
}
