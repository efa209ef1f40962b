package app.di3;

import ads.waterfall2.WinnerEntrySelector;

public final class PaHelperFactory implements d30.c_2<WinnerEntrySelector> {
    /**
     * Takes only the module; the selector comes from provideIronSourceEntryProvider.
     */
    public static WinnerEntrySelector provideHelper(NativeAdsModule nativeAdsModule) {
        return d30.e_2.d(nativeAdsModule.provideIronSourceEntryProvider());
    }
}
