/*
 * Static helper that asks NativeAdRepositoryFactory for the content renderer registry built from
 * an AdRendererRegistry2, then returns it after Preconditions.d.
 */
package app.nativead.di;

import com.miteza.native_ad.AdRendererRegistry;

import app.ads5.AdRendererRegistry2;

public final class ContentAdRendererRegistryFactory implements dagger.internal.Factory<AdRendererRegistry> {

    public static AdRendererRegistry create(NativeAdRepositoryFactory module, AdRendererRegistry2 bindAdRendererRegistryProvider) {
        return dagger.internal.Preconditions.d(module.provideContentAdRendererRegistry(bindAdRendererRegistryProvider));
    }
}
