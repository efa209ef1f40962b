package app.di3;

import brarero.BrareRoBridge;
import nativebidding.NativeBrareRoLoader;

public final class FeedFactory implements d30.c_2<BrareRoBridge> {
    /**
     * Same return type as ProfileFeedFactory, built by NativeAdsModule2 from the same loader type.
     */
    public static BrareRoBridge provide(NativeAdsModule2 nativeAdsModule2, NativeBrareRoLoader nativeBrareRoLoader) {
        return d30.e_2.d(nativeAdsModule2.provideNativeBrareRoController(nativeBrareRoLoader));
    }
}
