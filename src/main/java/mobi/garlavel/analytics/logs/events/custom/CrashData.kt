package mobi.garlavel.analytics.logs.events.custom

/** The kinds of crash the app reports, with the name the crash event sends. */
enum class CrashType(val value: String) {
    ANR("anr"),
    Native("native")
}

/**
 * What a crash report carries: the kind of crash, its trace and reason, the last moments before it
 * (LogsInfoWatcher's text, sent as the last screen actions) and, for native crashes, the WebView
 * state. The screen and ad fields stay null unless a collector knows them.
 */
data class CrashData(
    val crashType: CrashType,
    val trace: String?,
    val reason: String?,
    val logsInfo: String,
    val terminationApiEnabled: Boolean? = null,
    val attachedWebViewInvalidCount: Long? = null,
    val detachedWebViewInvalidCount: Long? = null,
    val webViewCause: Boolean? = null,
    val webViewClient: String? = null,
    val contentId: String? = null,
    val contentType: String? = null,
    val lastForegroundScreen: String? = null,
    val screen: String? = null,
    val lastLoadingNative: String? = null,
    val lastSuccessNative: String? = null,
    val lastShownNative: String? = null,
    val lastLoading: String? = null,
    val lastSuccess: String? = null,
    val lastShown: String? = null,
    val lastLoadingNativeHB: String? = null,
    val lastSuccessNativeHB: String? = null,
    val lastLoadingBannerHB: String? = null,
    val lastSuccessBannerHB: String? = null,
    val atFront: Boolean = false,
    val uiIsCreated: Boolean? = null,
    val internalStorageUsagePercentage: Double? = null,
    val garlaVelSpaceUsed: Long? = null
) {
    val type: String get() = crashType.value

    val lastScreenActions: String get() = logsInfo
}
