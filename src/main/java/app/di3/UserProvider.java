package app.di3;

import ads.nativead.model.AdSourceType;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserProvider {
    public static AdSourceType provide(NativeAdsModule nativeAdsModule) {
        // Uses the MiteZa source type; AccountProvider and ShareProvider return other AdSourceType
        // values.
        return Preconditions.checkNotNullFromProvides(nativeAdsModule.provideMiteZaNativeAdSourceType());
    }
}
