/*
 * Defines a banner ad surface that callers show with a fragment manager, activity, lifecycle and
 * ad controller, and later hide.
 */
package app.banner

import android.app.Activity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.ads.nativead2.BannerAdController

interface BannerDisplay {
    fun show(
        supportFragmentManager: FragmentManager,
        activity: Activity,
        lifecycle: Lifecycle,
        bannerAdController: BannerAdController,
        isColdAdFromCache: Boolean
    )
    fun hide()
}
