package com.mibefen.sdk.engine.adformat

/**
 * The ad formats the verification SDK tells apart; full-screen formats are checked when they are shown, the
 * others while they stay on screen.
 */
enum class AdFormat(val id: Int, val isFullScreenFormat: Boolean) {
    BANNER(0, false),
    INTERSTITIAL(1, true),
    REWARDED(2, true),
    REWARDED_INTERSTITIAL(3, true),
    NATIVE(4, false),
    NATIVE_MREC(5, false),
    NATIVE_VAST(6, false),
    SPLASH_SCREEN(7, true);

    companion object {
        @JvmStatic
        fun valueFrom(id: Int?): AdFormat? = entries.firstOrNull { it.id == id }
    }
}
