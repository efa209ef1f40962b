package app.di3;

import android.app.Activity;
import actioncriteria.InterstitialActionCriterion;
import app.ads6.AdHost;
import promo2.ContentAdsCriterion;
import app.ads.state.RealInterstitialInActionAdController;

public final class DialogFactory implements d30.c_2<AdHost> {
    /**
     * The controller provider is forwarded without being read. The activity goes third, between
     * the two criteria, as the module call takes it.
     */
    public static AdHost provide(AdsModuleFactory adsModuleFactory, c30.a_2<RealInterstitialInActionAdController> interstitialActionAdsSource, InterstitialActionCriterion criterion, Activity activity, ContentAdsCriterion contentAdsCriterion) {
        return d30.e_2.d(adsModuleFactory.createInterstitialInDepthAdController(interstitialActionAdsSource, criterion, activity, contentAdsCriterion));
    }
}
