/*
 * Describes a crash event as an object that Gson turns into JSON. It carries the crash type and
 * reason, the last screen and its actions, the last native and banner tiers requested, succeeded
 * or viewed, WebView crash counters, and storage use. Each field's @SerializedName sets its JSON
 * key, and Gson reads fields by reflection, so private fields are written out too.
 */
package mobi.garlavel.analytics.inner.json.properties

import com.google.gson.annotations.SerializedName

/**
 * Only the five crash_ fields have defaults and public getters, so callers may leave them out.
 * Every other argument must be passed, even as null, and cannot be read from outside the class.
 * With Gson's default settings null values are dropped, so a missing key means null. Data class
 * equality, copy and toString cover all 24 parameters.
 */
data class AppCrashedProperty(
    @SerializedName("type")
    private val crashType: String?,
    @SerializedName("reason")
    private val crashReason: String?,
    @SerializedName("last_screen_actions")
    private val lastScreenActions: String?,
    @SerializedName("last_foreground_screen")
    private val lastForegroundScreen: String?,
    @SerializedName("screen")
    private val screen: String?,
    @SerializedName("last_native_tier_requested")
    private val lastNativeTierRequested: String?,
    @SerializedName("last_native_tier_succeed")
    private val lastNativeTierSucceed: String?,
    @SerializedName("last_native_tier_viewed")
    private val lastNativeTierViewed: String?,
    @SerializedName("last_banner_tier_requested")
    private val lastBannerTierRequested: String?,
    @SerializedName("last_banner_tier_succeed")
    private val lastBannerTierSucceed: String?,
    @SerializedName("last_banner_tier_viewed")
    private val lastBannerTierViewed: String?,
    @SerializedName("last_native_hb_tier_requested")
    private val lastNativeHBTierRequested: String?,
    @SerializedName("last_native_hb_tier_succeed")
    private val lastNativeHBTierSucceed: String?,
    @SerializedName("last_banner_hb_tier_requested")
    private val lastBannerHBTierRequested: String?,
    @SerializedName("last_banner_hb_tier_succeed")
    private val lastBannerHBTierSucceed: String?,
    @SerializedName("crash_termination_api_enabled")
    val terminationApiEnabled: Boolean? = null,
    @SerializedName("crash_attached_webview_invalid_count")
    val attachedWebViewInvalidCount: Long? = null,
    @SerializedName("crash_detached_webview_invalid_count")
    val detachedWebViewInvalidCount: Long? = null,
    @SerializedName("crash_webview_cause")
    val webViewCause: Boolean? = null,
    @SerializedName("crash_webview_client")
    val webViewClient: String? = null,
    @SerializedName("is_background")
    private val isBackground: Boolean?,
    @SerializedName("is_application")
    private val isApplication: Boolean?,
    @SerializedName("internal_storage_usage_percentage")
    private val internalStorageUsagePercentage: Double?,
    @SerializedName("garlavel_space_used")
    private val garlaVelSpaceUsed: Long?
)
