/*
 * Rewarded ad loader that resolves the underlying network ad object by mediator. IronSource is
 * resolved through its AdMob adapter's internal maps. MAX, ADMOST, GRAVITE and MESON are resolved
 * by searching for an AdMob RewardedAd. Every other mediator gets the supplied object. It also
 * provides an AdObjectProvider built from the same params and no native adapter.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ironsource.mediationsdk.IronSource

class RewardedAdLoader(private val adNetworkParams: AdNetworkParams) : AdNetworkBase() {

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun resolveAdObject(): Any? {
        val mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk

        return when (mediatorSdk) {
            AdSdk.IRONSOURCE -> {
                getIronSourceAd()
            }

            AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> {
                getMaxRewardedAd()
            }

            AdSdk.MESON -> {
                getMesonAd()
            }

            else -> {
                adNetworkParams.adObject
            }
        }
    }

    override fun createAdObjectProvider(): AdObjectProvider {
        return AdObjectProvider(adNetworkParams)
    }

    override fun createNativeAdapter(): Nothing? {
        return null
    }

    private fun getIronSourceAd(): Any? {
        // A cached id-to-ad map from an earlier walk answers directly; on a miss the full walk
        // runs again and replaces the cache.
        cache?.get(adNetworkParams.mediatorExtraData.networkAdUnitId)?.let { return it }
        // Without a supplied ad object the method returns null; it also returns null when any step
        // of the chain below finds nothing.
        adNetworkParams.adObject?.let {

            val ironSourceMediationProviderObject = IronSourceSdkHolder.getInstance().getMediationProvider()
            ironSourceMediationProviderObject?.let {
                // Finds the adapter named AdMob at field index 4 of the mediation provider; its
                // value holds a map keyed by ad unit kind.
                val ironSourceAdMobAdapter = AdObjectFactory.findAdapter(source = it, className = "AdMob", fieldIndex = 4)
                ironSourceAdMobAdapter?.let {
                    val map = FieldReader.readField(source = it.value, fieldName = "mAdUnitAdapters", fieldClass = Map::class.java)
                    map?.let {
                        val mAdUnitAdapter = it[IronSource.AD_UNIT.REWARDED_VIDEO]
                        mAdUnitAdapter?.let {
                            // Reads the rewarded video adapter's map from ad unit id to ad, using
                            // field index 2.
                            val map = FieldReader.readFieldWithDepth(source = it, fieldName = "mAdUnitIdToAd", fieldIndex = 2, fieldClass = Map::class.java)
                            map?.let {
                                cache = map as? Map<String, Any>
                                // If the map lacks this network ad unit id, the supplied ad object
                                // is returned instead.
                                return map[adNetworkParams.mediatorExtraData.networkAdUnitId] ?: adNetworkParams.adObject
                            }
                        }
                    }
                }
            }

        }
        return null
    }

    private fun getMesonAd(): Any? {
        if (ClassCheckUtils.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")) {
            // Unlike the MAX path, MESON uses a fixed field index of 3 and reads no config.
            return AdObjectFactory.findByClass(clazz = RewardedAd::class.java, source = adNetworkParams.adObject, fieldIndex = 3)
        }
        return null
    }

    private fun getMaxRewardedAd(): Any? {
        if (ClassCheckUtils.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")) {
            // The cast throws if the registered AdMob rewarded config is missing or of another
            // type; a null details value leaves fieldIndex null.
            val typedConfig = AdSdkRegistry.getInstance().getConfig(AdSdk.ADMOB, AdFormat.REWARDED) as AdMobRewardedConfig
            return AdObjectFactory.findObject(
                type = AdObjectType.ADMOB_REWARDED_OBJECT,
                clazz = RewardedAd::class.java,
                source = adNetworkParams.adObject,
                fieldIndex = typedConfig.details?.md
            )
        }
        return null
    }
}
