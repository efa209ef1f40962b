package mobi.garlavel.analytics.inner.json.properties

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable. Only the five crash/webview fields default to null. Because
 * isBackground and the fields after it have no defaults, a caller who leaves out the webview
 * fields must pass those later fields by name. Outside code can read only the public fields, yet
 * equals, hashCode, toString and copy cover the private ones too.
 */
data class AppCrashedProperty(
    @c_2("type")
    private val crashType: String?,
    @c_2("reason")
    private val crashReason: String?,
    @c_2("last_screen_actions")
    private val lastScreenActions: String?,
    @c_2("last_foreground_screen")
    private val lastForegroundScreen: String?,
    @c_2("screen")
    private val screen: String?,
    @c_2("last_native_tier_requested")
    private val lastNativeTierRequested: String?,
    @c_2("last_native_tier_succeed")
    private val lastNativeTierSucceed: String?,
    @c_2("last_native_tier_viewed")
    private val lastNativeTierViewed: String?,
    @c_2("last_banner_tier_requested")
    private val lastBannerTierRequested: String?,
    @c_2("last_banner_tier_succeed")
    private val lastBannerTierSucceed: String?,
    @c_2("last_banner_tier_viewed")
    private val lastBannerTierViewed: String?,
    @c_2("last_native_hb_tier_requested")
    private val lastNativeHBTierRequested: String?,
    @c_2("last_native_hb_tier_succeed")
    private val lastNativeHBTierSucceed: String?,
    @c_2("last_banner_hb_tier_requested")
    private val lastBannerHBTierRequested: String?,
    @c_2("last_banner_hb_tier_succeed")
    private val lastBannerHBTierSucceed: String?,
    @c_2("crash_termination_api_enabled")
    val terminationApiEnabled: Boolean? = null,
    @c_2("crash_attached_webview_invalid_count")
    val attachedWebViewInvalidCount: Long? = null,
    @c_2("crash_detached_webview_invalid_count")
    val detachedWebViewInvalidCount: Long? = null,
    @c_2("crash_webview_cause")
    val webViewCause: Boolean? = null,
    @c_2("crash_webview_client")
    val webViewClient: String? = null,
    @c_2("is_background")
    private val isBackground: Boolean?,
    @c_2("is_application")
    private val isApplication: Boolean?,
    @c_2("internal_storage_usage_percentage")
    private val internalStorageUsagePercentage: Double?,
    @c_2("garlavel_space_used")
    private val garlaVelSpaceUsed: Long?
)
