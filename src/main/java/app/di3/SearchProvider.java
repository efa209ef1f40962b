package app.di3;

import ads.nativefunpub.BooleanFlagsSource;
import app.debugpanel.ads.AdsDebugPanelManager;
import inject.Factory;
import inject.Preconditions;

public final class SearchProvider implements Factory<BooleanFlagsSource> {
    public static BooleanFlagsSource provide(AdsModule adsModule, AdsDebugPanelManager adsDebugPanelManager) {
        // Whatever provideAdsTestMode returns is returned as BooleanFlagsSource;
        // adsDebugPanelManager is passed through unchanged.
        return Preconditions.checkNotNullFromProvides(adsModule.provideAdsTestMode(adsDebugPanelManager));
    }
}
