/*
 * Tells whether the screen counts as large from the size bits of the configuration's screen
 * layout. Masking drops the other layout flags, and only XLARGE or above passes, so a LARGE layout
 * (3, below XLARGE's 4) returns false.
 */
package app.gif

import android.content.Context
import android.content.res.Configuration

class ScreenLayoutHelper {

    companion object LargeScreenChecker {

        private fun getScreenLayoutSize(context: Context): Int {
            return context.resources.configuration
                .screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        }

        @JvmStatic
        fun isLargeScreen(context: Context): Boolean =
            getScreenLayoutSize(context) >= Configuration.SCREENLAYOUT_SIZE_XLARGE
    }
}
