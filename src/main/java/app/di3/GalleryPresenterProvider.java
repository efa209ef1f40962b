/*
 * Builds a BannerAdController through AdsModuleFactory.provideBannerAdController from Lazy and
 * Provider handles plus two criteria.
 */
package app.di3;

import ads.analytics2.AdEventListener;
import ads.analytics2.AdManager;
import ads.autoopen.AutoOpenAdListener;
import ads.autoopen.AutoOpenBannerListener;
import ads.autoopen.FeedAdsCriterion;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import app.ads.nativead2.BannerAdController;
import app.ads.nativead2.BannerAdSemaphore;
import app.shorts.ShortsVisibilityChecker;
import adcriteria.BannerMediationCriterion;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import feed.merge.ListenerHolder;
import promo2.ContentAdsCriterion;
import kotlin.Lazy;

public final class GalleryPresenterProvider {
    /**
     * Each Lazy handle computes its value at most once, on first access, while each Provider may
     * give a new value on every get(); this method resolves none of them.
     */
    public static BannerAdController provide(AdsModuleFactory adsModuleFactory, Lazy<AdManager> provider, Lazy<Lifecycle> provider2, Lazy<AutoOpenAdListener> provider3, Lazy<AutoOpenBannerListener> provider4, Lazy<BannerAdSemaphore> provider5, Provider<AdEventListener> provider6, Lazy<ListenerHolder> provider7, Provider<ShortsVisibilityChecker> provider8, BannerMediationCriterion bannerMediationCriterion, Provider<FragmentManager> provider9, ContentAdsCriterion contentAdsCriterion, Provider<FeedAdsCriterion> provider10) {
        // Arguments go through in declaration order, provider to provider10, with
        // bannerMediationCriterion ninth and contentAdsCriterion eleventh; a null controller
        // throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(adsModuleFactory.provideBannerAdController(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, bannerMediationCriterion, provider9, contentAdsCriterion, provider10));
    }
}
