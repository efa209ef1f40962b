/*
 * Holds a chosen WebView crash type and a pending copy, both NONE initially.
 */
package debug

import javax.inject.Inject

class WebViewCrashSettings @Inject constructor() {

    enum class CrashType2 {
        NONE,
        WITH_RECOVERING,
        WITHOUT_RECOVERING,
        WITHOUT_RECOVERING_DELAYED
    }

    var crashType: CrashType2 = CrashType2.NONE

    /**
     * Copied from crashType only at construction; later changes to crashType don't reach this
     * field.
     */
    var pendingCrashType: CrashType2 = crashType
}
