/*
 * Implements the banner display as a no-op: show and hide ignore their arguments, so it can fill
 * any BannerDisplay slot without displaying anything.
 */
package app.banner

import android.app.Activity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.ads.nativead2.BannerAdController

class EmptyBannerDisplay : BannerDisplay {
    override fun show(
        supportFragmentManager: FragmentManager,
        activity: Activity,
        lifecycle: Lifecycle,
        bannerAdController: BannerAdController,
        isColdAdFromCache: Boolean
    ) { }

    override fun hide() { }
}
