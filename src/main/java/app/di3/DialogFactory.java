/*
 * Produces an AdHost from AdsModuleFactory.createInterstitialInDepthAdController. The
 * RealInterstitialInActionAdController arrives as a dagger.Lazy handle and is forwarded without
 * get(), while the criterion, Activity and ContentAdsCriterion are passed directly. A null AdHost
 * throws NullPointerException.
 */
package app.di3;

import android.app.Activity;
import actioncriteria.InterstitialActionCriterion;
import app.ads6.AdHost;
import promo2.ContentAdsCriterion;
import app.ads.state.RealInterstitialInActionAdController;

public final class DialogFactory {
    public static AdHost provide(AdsModuleFactory adsModuleFactory, dagger.Lazy<RealInterstitialInActionAdController> interstitialActionAdsSource, InterstitialActionCriterion criterion, Activity activity, ContentAdsCriterion contentAdsCriterion) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(adsModuleFactory.createInterstitialInDepthAdController(interstitialActionAdsSource, criterion, activity, contentAdsCriterion));
    }
}
