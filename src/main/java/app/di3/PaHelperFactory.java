/*
 * Returns the WinnerEntrySelector from NativeAdsModule.provideIronSourceEntryProvider, which needs
 * no arguments; null throws.
 */
package app.di3;

import ads.waterfall2.WinnerEntrySelector;

public final class PaHelperFactory {
    public static WinnerEntrySelector provideHelper(NativeAdsModule nativeAdsModule) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule.provideIronSourceEntryProvider());
    }
}
