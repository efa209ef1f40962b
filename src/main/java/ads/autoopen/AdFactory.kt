package ads.autoopen

import ads.analytics2.AdManager
import android.app.Activity

/**
 * Makes a screen's banner placement, bound to the activity that shows it.
 */
interface AdFactory {

    fun createAdManager(activity: Activity): AdManager
}
