package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

class GamSdkInfo : AdapterVersionBase() {

    override fun getAdSdk(): AdSdk {
        return AdSdk.GAM
    }

    override fun getSdkVersionKey(): String {
        return ChatType.SDK_VERSION.value
    }

    /**
     * GAM counts as supported only when the Mobile Ads class is present at runtime.
     */
    override fun isSupported(): Boolean {
        return ClassUtils.isClassAvailable("com.google.android.gms.ads.MobileAds")
    }
}
