package app.di3;

import ads.nativead.model.AdSourceType;
import inject.Factory;
import inject.Preconditions;

public final class UserProvider implements Factory<AdSourceType> {
    public static AdSourceType provide(NativeAdsModule nativeAdsModule) {
        // Uses the MiteZa source type; AccountProvider and ShareProvider return other AdSourceType
        // values.
        return Preconditions.checkNotNullFromProvides(nativeAdsModule.provideMiteZaNativeAdSourceType());
    }
}
