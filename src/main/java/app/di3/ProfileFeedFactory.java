package app.di3;

import brarero.BrareRoBridge;
import nativebidding.NativeBrareRoLoader;

public final class ProfileFeedFactory implements d30.c_2<BrareRoBridge> {
    /**
     * Same return type as FeedFactory, but built by NativeAdsModule through
     * provideBrareRoBridge.
     */
    public static BrareRoBridge provide(NativeAdsModule nativeAdsModule, NativeBrareRoLoader nativeBrareRoLoader) {
        return d30.e_2.d(nativeAdsModule.provideBrareRoBridge(nativeBrareRoLoader));
    }
}
