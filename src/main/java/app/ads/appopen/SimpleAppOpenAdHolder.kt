/*
 * Keeps the last ad passed to setAd in one field; getAd returns it, and it is null until set or
 * after setAd(null).
 */
package app.ads.appopen

import com.google.android.gms.ads.appopen.AppOpenAd

class SimpleAppOpenAdHolder : AppOpenAdHolder {

    private var ad: AppOpenAd? = null

    override fun setAd(ad: AppOpenAd?) {
        this.ad = ad
    }

    override fun getAd(): AppOpenAd? {
        return ad
    }
}
