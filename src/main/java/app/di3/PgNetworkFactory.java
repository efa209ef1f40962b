package app.di3;

import ads.core.AdLoaderProvider;

public final class PgNetworkFactory implements d30.c_2<AdLoaderProvider> {
    public static AdLoaderProvider providePgNetwork(ScreenFactory screenFactory) {
        // Takes the AdLoaderProvider from the screen factory's getAdLoaderProvider.
        return d30.e_2.d(screenFactory.getAdLoaderProvider());
    }
}
