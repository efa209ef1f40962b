/*
 * Returns the in-house native ad source type from NativeAdsModule, throwing NullPointerException
 * if the module yields null.
 */
package app.di3;

import ads.nativead.model.AdSourceType;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountProvider {
    public static AdSourceType provide(NativeAdsModule nativeAdsModule) {
        return Preconditions.checkNotNullFromProvides(nativeAdsModule.provideInHouseNativeAdSourceType());
    }
}
