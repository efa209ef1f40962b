/*
 * Produces a BooleanFlagsSource by passing the AdsDebugPanelManager to
 * AdsModule.provideAdsTestMode; a null result throws NullPointerException.
 */
package app.di3;

import ads.nativefunpub.BooleanFlagsSource;
import app.debugpanel.ads.AdsDebugPanelManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchProvider {
    public static BooleanFlagsSource provide(AdsModule adsModule, AdsDebugPanelManager adsDebugPanelManager) {
        return Preconditions.checkNotNullFromProvides(adsModule.provideAdsTestMode(adsDebugPanelManager));
    }
}
