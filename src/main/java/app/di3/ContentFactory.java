/*
 * Creates a GarroZaBuilder by forwarding the keyword and bidding-entry mappers, a winner selector,
 * the positioning resolver, the native ad criterion, the experiment checker and the mediation
 * debug-panel state to NativeAdsModule2.createNativeAdTagProvider.
 */
package app.di3;

import ads.autoopen.AppExperimentChecker;
import ads.miteza.bidding.NativeAdCriterion;
import app.debugpanel.ads.MediationDebugPanelState;
import ads.positioning2.AdsPositioningResolver;
import garroza.NativeKeywordsEntryMapper;
import garroza.GarroZaBuilder;
import garroza.GarroZaDtoMapper;
import ads.waterfall2.BiddingEntryProvider;
import ads.waterfall2.WinnerEntrySelector;

public final class ContentFactory {
    /**
     * Only GarroZaDtoMapper is deferred behind dagger.Lazy, so this call does not build it, while
     * Dagger must have every other argument ready beforehand. The module's result is null-checked
     * before it is returned.
     */
    public static GarroZaBuilder provide(NativeAdsModule2 nativeAdsModule2, NativeKeywordsEntryMapper nativeKeywordsEntryMapper, dagger.Lazy<GarroZaDtoMapper> garroZaDtoMapperProvider, BiddingEntryProvider biddingEntryProvider, WinnerEntrySelector winnerEntrySelector, AdsPositioningResolver adsPositioningResolver, NativeAdCriterion nativeAdCriterion, AppExperimentChecker appExperimentChecker, MediationDebugPanelState mediationDebugPanelState) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule2.createNativeAdTagProvider(nativeKeywordsEntryMapper, garroZaDtoMapperProvider, biddingEntryProvider, winnerEntrySelector, adsPositioningResolver, nativeAdCriterion, appExperimentChecker, mediationDebugPanelState));
    }
}
