/*
 * Returns the native ad source type from NativeAdsModule2, throwing NullPointerException if the
 * module yields null.
 */
package app.di3;

import ads.nativead.model.AdSourceType;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShareProvider {
    public static AdSourceType provide(NativeAdsModule2 nativeAdsModule) {
        return Preconditions.checkNotNullFromProvides(nativeAdsModule.provideNativeAdSourceType());
    }
}
