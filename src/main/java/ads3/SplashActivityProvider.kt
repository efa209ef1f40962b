/*
 * Defaults both the class lookup and the instance check to this import's SplashActivity.
 */
package ads3

import android.app.Activity
import mobi.garlavel.splash.SplashActivity

interface SplashActivityProvider {
    fun getSplashActivityClass(): Class<*> = SplashActivity::class.java

    fun isSplashActivity(activity: Activity): Boolean = activity is SplashActivity
}
