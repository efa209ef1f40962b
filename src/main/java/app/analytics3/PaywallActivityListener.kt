/*
 * Callback contract that receives an Activity when it is created and when it is destroyed.
 */
package app.analytics3

import android.app.Activity

interface PaywallActivityListener {
    fun onActivityCreated(activity: Activity)
    fun onActivityDestroyed(activity: Activity)
}
