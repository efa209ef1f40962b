/*
 * Turns a NativeBrareRoLoader into a BrareRoBridge through
 * NativeAdsModule2.provideNativeBrareRoController. ProfileFeedFactory builds the same type from
 * NativeAdsModule.
 */
package app.di3;

import brarero.BrareRoBridge;
import nativebidding.NativeBrareRoLoader;

public final class FeedFactory {
    public static BrareRoBridge provide(NativeAdsModule2 nativeAdsModule2, NativeBrareRoLoader nativeBrareRoLoader) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule2.provideNativeBrareRoController(nativeBrareRoLoader));
    }
}
