package config

import android.content.res.Configuration
import android.content.res.Resources

/**
 * Facts about the device's screen that device.DeviceInfo reports (form factor for analytics and ad
 * requests). A tablet is a screen whose smallest width is at least 600dp, the Android convention.
 */
object DeviceConfig {
    private const val TABLET_MIN_WIDTH_DP = 600

    /** Null when the screen's smallest width is not known. */
    @JvmStatic
    val isTablet: Boolean?
        get() = Resources.getSystem().configuration.smallestScreenWidthDp
            .takeIf { it != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED }
            ?.let { it >= TABLET_MIN_WIDTH_DP }
}
