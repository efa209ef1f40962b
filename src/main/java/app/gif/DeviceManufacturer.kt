/*
 * Exposes the device manufacturer from Build, plus a case-sensitive exact match against it.
 */
package app.gif

import android.os.Build

/**
 * Wraps [android.os.Build.MANUFACTURER].
 */
object DeviceManufacturer {
    val manufacturer: String
            get() = Build.MANUFACTURER
    fun isManufacturer(manufacturer: String): Boolean = manufacturer == this.manufacturer
}
