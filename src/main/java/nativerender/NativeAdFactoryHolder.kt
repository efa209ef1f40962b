package nativerender

import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Where the Nimbus native bidder leaves the view factory for AdMob natives that Nimbus demand returns: the
 * first bidder with an AdMob native ad unit registers it, and every later one finds it set.
 */
object NativeAdFactoryHolder {
    @Volatile
    var factory: NativeViewFactory? = null

    fun interface NativeViewFactory {
        fun createNativeView(container: ViewGroup, nativeAd: NativeAd): View
    }
}
