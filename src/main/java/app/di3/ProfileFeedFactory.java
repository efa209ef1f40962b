package app.di3;

import brarero.BrareRoBridge;
import nativebidding.NativeBrareRoLoader;

public final class ProfileFeedFactory {
    /**
     * Same return type as FeedFactory, but built by NativeAdsModule through
     * provideBrareRoBridge.
     */
    public static BrareRoBridge provide(NativeAdsModule nativeAdsModule, NativeBrareRoLoader nativeBrareRoLoader) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule.provideBrareRoBridge(nativeBrareRoLoader));
    }
}
