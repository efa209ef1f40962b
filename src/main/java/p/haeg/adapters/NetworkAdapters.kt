/*
 * Declares the adapter registry's entries for ad networks known only by class names. Each subclass
 * fixes one AdSdk, the SDK class whose presence marks the network as supported, and the class and
 * static field its version is read from. ClassNamedAdapter turns those four values into the
 * AdapterVersionBase overrides: a presence check through ClassUtils.isClassAvailable and a version
 * read through AdapterRegistry.getVersionFromField. The presence class and the version class may
 * differ, so a network can be detected by one class and versioned by another.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

/**
 * The adapter registry's entry for a network the engine knows only by its SDK's class names: supported when
 * [sdkClass] is in the app, its version read from the static [versionField] of [versionClass].
 */
abstract class ClassNamedAdapter(
    private val adSdk: AdSdk,
    private val sdkClass: String,
    private val versionClass: String,
    private val versionField: String,
) : AdapterVersionBase() {
    override fun getAdSdk(): AdSdk = adSdk

    /**
     * Class.forName throws ClassNotFoundException when versionClass is not in the app, so read the
     * version only where that class ships. The lookup runs again on every call.
     */
    override fun getSdkVersionKey(): String = AdapterRegistry.getVersionFromField(Class.forName(versionClass), versionField)

    /**
     * Only sdkClass is checked, never versionClass.
     */
    override fun isSupported(): Boolean = ClassUtils.isClassAvailable(sdkClass)
}

class NetworkAdapter01 : ClassNamedAdapter(AdSdk.ADCOLONY, "com.adcolony.sdk.AdColony", "com.adcolony.sdk.BuildConfig", "VERSION_NAME")
class NetworkAdapter02 : ClassNamedAdapter(AdSdk.ADMOB, "com.google.android.gms.ads.MobileAds", "com.google.android.gms.ads.MobileAds", "VERSION")
class NetworkAdapter03 : ClassNamedAdapter(AdSdk.ADMOST, "admost.sdk.AdMost", "admost.sdk.BuildConfig", "VERSION_NAME")
class NetworkAdapter04 : ClassNamedAdapter(AdSdk.AMAZON, "com.amazon.device.ads.AdRegistration", "com.amazon.device.ads.DtbConstants", "SDK_VERSION")
class NetworkAdapter08 : ClassNamedAdapter(AdSdk.BIGO_ADS, "sg.bigo.ads.BigoAdSdk", "sg.bigo.ads.BuildConfig", "VERSION_NAME")
class NetworkAdapter09 : ClassNamedAdapter(AdSdk.CHARTBOOST, "com.chartboost.sdk.Chartboost", "com.chartboost.sdk.BuildConfig", "SDK_VERSION")
class NetworkAdapter10 : ClassNamedAdapter(AdSdk.FACEBOOK, "com.facebook.ads.AudienceNetworkAds", "com.facebook.ads.BuildConfig", "VERSION_NAME")
class NetworkAdapter12 : ClassNamedAdapter(AdSdk.GRAVITE, "com.gravite.sdk.Gravite", "com.gravite.sdk.BuildConfig", "VERSION_NAME")
/**
 * MAX counts as present when MaxInterstitialAd is in the app, but its version comes from
 * AppLovinSdk.VERSION.
 */
class NetworkAdapter15 : ClassNamedAdapter(AdSdk.MAX, "com.applovin.mediation.ads.MaxInterstitialAd", "com.applovin.sdk.AppLovinSdk", "VERSION")
class NetworkAdapter16 : ClassNamedAdapter(AdSdk.MESON, "com.meson.sdk.MesonSdk", "com.meson.sdk.BuildConfig", "VERSION_NAME")
class NetworkAdapter17 : ClassNamedAdapter(AdSdk.MINTEGRAL, "com.mbridge.msdk.MBridgeSDK", "com.mbridge.msdk.out.MBConfiguration", "SDK_VERSION")
class NetworkAdapter19 : ClassNamedAdapter(AdSdk.MYTARGET, "com.my.target.common.MyTargetManager", "com.my.target.common.MyTargetVersion", "VERSION")
class NetworkAdapter21 : ClassNamedAdapter(AdSdk.OPEN_WRAP_DFP, "com.pubmatic.sdk.openwrap.core.POBBid", "com.pubmatic.sdk.common.BuildConfig", "VERSION_NAME")
class NetworkAdapter24 : ClassNamedAdapter(AdSdk.UNITY, "com.unity3d.ads.UnityAds", "com.unity3d.ads.BuildConfig", "VERSION_NAME")
class NetworkAdapter25 : ClassNamedAdapter(AdSdk.VUNGLE, "com.vungle.ads.VungleAds", "com.vungle.ads.BuildConfig", "VERSION_NAME")
class NetworkAdapter26 : ClassNamedAdapter(AdSdk.YANDEX, "com.yandex.mobile.ads.common.MobileAds", "com.yandex.mobile.ads.BuildConfig", "VERSION_NAME")
/**
 * Detected by the LevelPlay class, yet versioned from the same IronSourceUtils.SDK_VERSION field
 * as LevelPlayAdapter, so both report one version.
 */
class NetworkAdapter27 : ClassNamedAdapter(AdSdk.LEVELPLAY, "com.unity3d.mediation.LevelPlay", "com.ironsource.mediationsdk.utils.IronSourceUtils", "SDK_VERSION")
