/*
 * Points both splash checks at the SplashActivity from its own import, a different class from the
 * one SplashActivityProvider's defaults reference.
 */
package ads3

import android.app.Activity
import co.briroto.x.splash.SplashActivity

object DefaultSplashActivityProvider : SplashActivityProvider {
    private val splashActivityClass: Class<*> = SplashActivity::class.java

    override fun getSplashActivityClass(): Class<*> = splashActivityClass
    override fun isSplashActivity(activity: Activity): Boolean = activity is SplashActivity
}
