/*
 * Reports GAM as the SDK and reads its version from the static VERSION field of the Mobile Ads
 * class. isSupported only checks that this class is present.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

class GamSdkInfo : AdapterVersionBase() {

    override fun getAdSdk(): AdSdk {
        return AdSdk.GAM
    }

    override fun getSdkVersionKey(): String {
        // Class.forName throws ClassNotFoundException when the class is absent, so this call
        // relies on isSupported having returned true.
        return AdapterRegistry.getVersionFromField(Class.forName("com.google.android.gms.ads.MobileAds"), "VERSION")
    }

    override fun isSupported(): Boolean {
        return ClassUtils.isClassAvailable("com.google.android.gms.ads.MobileAds")
    }
}
