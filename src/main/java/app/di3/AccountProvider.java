package app.di3;

import ads.nativead.model.AdSourceType;
import inject.Factory;
import inject.Preconditions;

public final class AccountProvider implements Factory<AdSourceType> {
    public static AdSourceType provide(NativeAdsModule nativeAdsModule) {
        // Uses the in-house source type; UserProvider reads another one from the same module.
        return Preconditions.checkNotNullFromProvides(nativeAdsModule.provideInHouseNativeAdSourceType());
    }
}
