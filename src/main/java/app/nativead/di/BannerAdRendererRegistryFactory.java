/*
 * Static helper that asks NativeAdRepositoryFactory for the banner renderer registry built from an
 * AdRenderersProvider, then returns it after Preconditions.d.
 */
package app.nativead.di;

import com.miteza.native_ad.AdRendererRegistry;

import ads5.AdRenderersProvider;

public final class BannerAdRendererRegistryFactory implements dagger.internal.Factory<AdRendererRegistry> {

    public static AdRendererRegistry create(NativeAdRepositoryFactory module, AdRenderersProvider bindAdRendererProvider) {
        return dagger.internal.Preconditions.d(module.provideBannerAdRendererRegistry(bindAdRendererProvider));
    }
}
