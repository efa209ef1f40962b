package app.ads.nativead2

import javax.inject.Inject

/**
 * The one token of the main screen's banner slot that the banner controller holds (AdsModuleFactory hands it to
 * BannerAdControllerImpl); no member of it is read yet.
 */
class BannerAdSemaphore @Inject constructor()
