package ads.interstitial.max

/** The di module (app.di3.AdsModuleFactory) names the AdMob start-interstitial loader by this name. */
typealias AdmobInterstitialLoader = InterstitialAdmobLoader
