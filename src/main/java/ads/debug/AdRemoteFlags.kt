/*
 * Groups remote-config and experiment key names into lazily built sets, and lets a
 * DebugPanelConfig check its name against them. Two sets are queried: the mediation set, which
 * also takes in the native-ad and bidder keys, and the disabled set, which unions eight group sets
 * with its own listed names. Each set is built once, on its first read, under Kotlin's default
 * synchronized lazy mode. Because union works on sets, a name listed in several groups still
 * counts once. Matching is exact string equality on the config's name.
 */
package ads.debug

import ads.autoopen.ExperimentKeys
import ads.autoopen.MediationConfigKeys
import debugpanel.params.DebugPanelConfig

/**
 * Each getter reads its lazy value when called, so the lambda runs on the first call and the same
 * set is returned after.
 */
private fun getNativeAdKeys() = nativeAdKeys.value

private fun getMediationKeys() = mediationKeys.value

private fun getBidderKeys() = bidderKeys.value

private fun getAnalyticsKeys() = analyticsKeys.value

private fun getInterstitialKeys() = interstitialKeys.value

private fun getVideoKeys() = videoKeys.value

private fun getAdSdkKeys() = adSdkKeys.value

private fun getConsentKeys() = consentKeys.value

private fun getBillingKeys() = billingKeys.value

private fun getCacheKeys() = cacheKeys.value

private fun getPrebidKeys() = prebidKeys.value

private fun getDisabledExperiments() = disabledExperiments.value

/**
 * True only for an exact name match in the mediation set, which also holds the native-ad and
 * bidder keys through the union below.
 */
fun DebugPanelConfig.isMediationFlagged() = getMediationKeys().contains(name)

/**
 * The first call builds the disabled set, and building it forces the eight group sets it unions.
 */
fun DebugPanelConfig.isDisabledAd() = getDisabledExperiments().contains(name)

/**
 * Either check is enough, so a name in both sets still gives one plain true.
 */
fun DebugPanelConfig.isRestrictedAd() = isMediationFlagged() || isDisabledAd()

/**
 * These names also reach the mediation union, so a native-ad key makes isMediationFlagged true.
 */
private val nativeAdKeys = lazy {
    setOf(
        MediationConfigKeys.nativeAdConfigKey(),
        "android_native_ad_retry_time",
        "ads_facebook_max_image_size",
        "android_remove_ads_in_comments",
    )
}

/**
 * Eleven listed keys plus the native-ad and bidder sets; reading this forces those two lazies on
 * its first build.
 */
private val mediationKeys = lazy {
    setOf(
        "vast_video_settings",
        MediationConfigKeys.mediationKey1(),
        "fix_google_initialization_android",
        "interstitials_on_app_left_killing",
        "ads_revenue_firebase_analytics",
        "appodeal_cache_size",
        "android_facebook_revenue",
        "correct_size_banner_mrec",
        "mraid_ads_settings_android",
        MediationConfigKeys.mediationKey2(),
        MediationConfigKeys.mediationKey3(),
    ) + getNativeAdKeys() + getBidderKeys()
}

/**
 * A single-key set that callers reach only through the mediation union above.
 */
private val bidderKeys = lazy {
    setOf(MediationConfigKeys.bidderConfigKey())
}

/**
 * Not checked on its own: it counts only as part of the disabled union.
 */
private val analyticsKeys = lazy {
    setOf(
        ExperimentKeys.analyticsExperiment1(),
        ExperimentKeys.analyticsExperiment2(),
        ExperimentKeys.analyticsExperiment3(),
        ExperimentKeys.analyticsExperiment4(),
        ExperimentKeys.analyticsExperiment5(),
    )
}

/**
 * Eight group sets plus thirteen listed names. For example, a name found only in the prebid group
 * still makes isDisabledAd return true.
 */
private val disabledExperiments = lazy {
    (getInterstitialKeys()
        + getAnalyticsKeys()
        + getVideoKeys()
        + getAdSdkKeys()
        + getConsentKeys()
        + getBillingKeys()
        + getCacheKeys()
        + getPrebidKeys()
        + setOf(
            ExperimentKeys.disabledExperiment1(),
            ExperimentKeys.disabledExperiment2(),
            "2022_05_23_adblocker_detector",
            ExperimentKeys.disabledExperiment3(),
            ExperimentKeys.disabledExperiment4(),
            ExperimentKeys.disabledExperiment5(),
            "2023_04_21_deactivate_exp_android",
            ExperimentKeys.disabledExperiment6(),
            "disable_facebook_bidding",
            "2021_09_07_click_vs_pause_on_vast_android",
            "2022_05_17_background_thread_google_initialization_android",
            "2023_07_07_content_mapping_android",
            ExperimentKeys.disabledExperiment7(),
        ))
}

/**
 * Like every group set below, callers reach this one only through the disabled union, never by a
 * direct check.
 */
private val prebidKeys = lazy {
    setOf(
        "2022_06_16_prebid_ua_as_in_fs",
        "2025_07_22_allow_omid_prebid_android",
        ExperimentKeys.prebidExperiment(),
    )
}

/**
 * A video key here makes isDisabledAd true and so isRestrictedAd true.
 */
private val videoKeys = lazy {
    setOf(
        ExperimentKeys.videoExperiment1(),
        ExperimentKeys.videoExperiment2(),
        ExperimentKeys.videoExperiment3(),
        ExperimentKeys.videoExperiment4(),
        ExperimentKeys.videoExperiment5(),
        "2022_12_09_delete_expired_creatives_android",
        "2022_11_11_sorting_cache_by_cpm_android",
        ExperimentKeys.videoExperiment6(),
        ExperimentKeys.videoExperiment7(),
        ExperimentKeys.videoExperiment8(),
        ExperimentKeys.videoExperiment9(),
        ExperimentKeys.videoExperiment10(),
    )
}

private val cacheKeys = lazy {
    setOf(
        ExperimentKeys.cacheExperiment1(),
        ExperimentKeys.cacheExperiment2(),
        ExperimentKeys.cacheExperiment3(),
        ExperimentKeys.cacheExperiment4(),
    )
}

/**
 * The largest group, eighteen names, and all of them feed the disabled set.
 */
private val interstitialKeys = lazy {
    setOf(
        ExperimentKeys.interstitialExperiment1(),
        ExperimentKeys.interstitialExperiment2(),
        ExperimentKeys.interstitialExperiment3(),
        ExperimentKeys.interstitialExperiment4(),
        ExperimentKeys.interstitialExperiment5(),
        ExperimentKeys.interstitialExperiment6(),
        ExperimentKeys.interstitialExperiment7(),
        ExperimentKeys.interstitialExperiment8(),
        ExperimentKeys.interstitialExperiment9(),
        ExperimentKeys.interstitialExperiment10(),
        "2025_02_21_inter_backfill_android",
        ExperimentKeys.interstitialExperiment11(),
        ExperimentKeys.interstitialExperiment12(),
        ExperimentKeys.interstitialExperiment13(),
        ExperimentKeys.interstitialExperiment14(),
        ExperimentKeys.interstitialExperiment15(),
        ExperimentKeys.interstitialExperiment16(),
        ExperimentKeys.interstitialExperiment17(),
    )
}

private val consentKeys = lazy {
    setOf(
        ExperimentKeys.consentExperiment1(),
        ExperimentKeys.consentExperiment2(),
        ExperimentKeys.consentExperiment3(),
        ExperimentKeys.consentExperiment4(),
    )
}

private val adSdkKeys = lazy {
    setOf(
        ExperimentKeys.adSdkExperiment1(),
        ExperimentKeys.adSdkExperiment2(),
        ExperimentKeys.adSdkExperiment3(),
        ExperimentKeys.adSdkExperiment4(),
        ExperimentKeys.adSdkExperiment5(),
        ExperimentKeys.adSdkExperiment6(),
        ExperimentKeys.adSdkExperiment7(),
    )
}

private val billingKeys = lazy {
    setOf(
        ExperimentKeys.billingExperiment1(),
        ExperimentKeys.billingExperiment2(),
        ExperimentKeys.billingExperiment3(),
        ExperimentKeys.billingExperiment4(),
    )
}
