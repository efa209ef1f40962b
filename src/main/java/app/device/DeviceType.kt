package app.device

import android.content.Context

/**
 * The kind of device a sensor session is asked for ("de" in the session request and the
 * impression payload): a tablet when the smallest screen side is 600dp or more, else a phone.
 */
enum class DeviceType(@JvmField val value: String) {
    PHONE("phone"),
    TABLET("tablet");

    companion object {
        @JvmStatic
        fun detect(context: Context): DeviceType =
            if (context.resources.configuration.smallestScreenWidthDp >= 600) TABLET else PHONE
    }
}
