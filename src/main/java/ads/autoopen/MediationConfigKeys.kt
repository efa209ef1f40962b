package ads.autoopen

/**
 * The remote-config names of the mediation settings (Facebook bidding, fraud sensor, Prebid
 * creative, the ad configs the debug flags list), so that each params class and the ad config
 * sources read the same key. The code spells none of these keys, so each is its member's name in
 * snake case without its Key suffix, as [ExperimentKeys] spells its neighbours.
 */
object MediationConfigKeys {

    /** The same key set, reached also as [key]. */
    val key: Key get() = Key

    fun facebookBannerKey(): String = "facebook_banner"
    fun facebookMrecKey(): String = "facebook_mrec"
    fun nativeAdConfigKey(): String = "native_ad_config"
    fun mediationKey1(): String = "mediation1"
    fun mediationKey2(): String = "mediation2"
    fun mediationKey3(): String = "mediation3"
    fun bidderConfigKey(): String = "bidder_config"

    /** Keys of the mediation feature params in mobi.garlavel.app.features.params. */
    object Key {
        fun facebookDelayClearFix(): String = "facebook_delay_clear_fix"
        fun facebookNativeBrareRo(): String = "facebook_native_brare_ro"
        fun facebookNativeComments(): String = "facebook_native_comments"
        fun fraudSensor(): String = "fraud_sensor"
        fun prebidCustomCreative(): String = "prebid_custom_creative"
    }
}
