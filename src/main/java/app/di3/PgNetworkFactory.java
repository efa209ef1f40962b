/*
 * Returns the AdLoaderProvider from ScreenFactory.getAdLoaderProvider, throwing
 * NullPointerException if it is null.
 */
package app.di3;

import ads.core.AdLoaderProvider;

public final class PgNetworkFactory {
    public static AdLoaderProvider providePgNetwork(ScreenFactory screenFactory) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(screenFactory.getAdLoaderProvider());
    }
}
