/*
 * Single-method contract whose implementations act on the Activity passed to show.
 */
package app.premium

import android.app.Activity

interface PremiumNavigator {
    fun show(activity: Activity)
}
