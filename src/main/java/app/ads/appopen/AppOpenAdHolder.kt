/*
 * Interface for storing one app-open ad and reading it back; either may be null.
 */
package app.ads.appopen

import com.google.android.gms.ads.appopen.AppOpenAd

interface AppOpenAdHolder {
    fun setAd(ad: AppOpenAd?)

    fun getAd(): AppOpenAd?
}
