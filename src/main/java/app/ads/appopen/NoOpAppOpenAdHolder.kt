/*
 * Holder that keeps nothing: setAd discards the ad and getAd always returns null.
 */
package app.ads.appopen

import com.google.android.gms.ads.appopen.AppOpenAd

class NoOpAppOpenAdHolder : AppOpenAdHolder {

    override fun setAd(ad: AppOpenAd?) {

    }

    override fun getAd(): AppOpenAd? {
        return null
    }
}
