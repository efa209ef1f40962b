package app.di3;

import ads.nativead.model.AdSourceType;
import inject.Factory;
import inject.Preconditions;

public final class ShareProvider implements Factory<AdSourceType> {
    public static AdSourceType provide(NativeAdsModule2 nativeAdsModule) {
        // Same AdSourceType as UserProvider and AccountProvider, but taken from NativeAdsModule2.
        return Preconditions.checkNotNullFromProvides(nativeAdsModule.provideNativeAdSourceType());
    }
}
