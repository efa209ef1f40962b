/*
 * Answers SDK-level questions by comparing Build.VERSION.SDK_INT against named version codes.
 * Every public check goes through isAtLeast or isBelow, so a pair such as isAndroid13OrHigher and
 * isBelowAndroid13 always gives opposite results on the same device.
 */
package app.androidutil

import android.os.Build

object AndroidVersion {

    @JvmStatic
    fun isAndroid13OrHigher(): Boolean {
        return isAtLeast(Build.VERSION_CODES.TIRAMISU)
    }

    @JvmStatic
    fun isAndroid15OrHigher(): Boolean {
        return isAtLeast(Build.VERSION_CODES.VANILLA_ICE_CREAM)
    }

    @JvmStatic
    fun isOreoOrHigher(): Boolean {
        return isAtLeast(Build.VERSION_CODES.O);
    }

    @JvmStatic
    fun isPieOrHigher(): Boolean {
        return isAtLeast(Build.VERSION_CODES.P);
    }

    @JvmStatic
    fun isQOrHigher(): Boolean {
        return isAtLeast(Build.VERSION_CODES.Q)
    }

    @JvmStatic
    fun isROrHigher(): Boolean {
        return isAtLeast(Build.VERSION_CODES.R)
    }

    @JvmStatic
    fun isSOrHigher(): Boolean {
        return isAtLeast(Build.VERSION_CODES.S)
    }

    @JvmStatic
    fun isBelowAndroid13(): Boolean {
        return isBelow(Build.VERSION_CODES.TIRAMISU)
    }

    @JvmStatic
    fun isBelowQ(): Boolean {
        return isBelow(Build.VERSION_CODES.Q)
    }

    /**
     * The comparison is inclusive: on API 29, isAtLeast(Q) is true because Q is 29.
     */
    private fun isAtLeast(version: Int): Boolean {
        return Build.VERSION.SDK_INT >= version
    }

    /**
     * This is strict, the exact complement of isAtLeast for the same code.
     */
    private fun isBelow(version: Int): Boolean {
        return Build.VERSION.SDK_INT < version
    }
}
