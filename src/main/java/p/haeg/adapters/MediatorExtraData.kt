package p.haeg.adapters

import android.content.res.Resources
import android.view.View
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * What the mediation that served an ad tells its adapter: which mediation, the ad's object or view (held weakly),
 * the format and the ad unit.
 */
class MediatorExtraData(
    val mediatorSdk: AdSdk,
    adObject: Any,
    val adFormat: AdFormat,
    adUnitId: String?,
) {
    private var adObjectRef: WeakReference<Any>? = WeakReference(adObject)

    var adUnitId: String? = adUnitId
        private set

    /** The ad unit's placement as the mediation names it: the ad unit itself. */
    fun getPlacementId(): String? = adUnitId

    /** The ad view's size once laid out; before that (and for full-screen ads) the format's size. */
    fun getAdSize(format: AdFormat): AdSize2 {
        (adObjectRef?.get() as? View)?.takeIf { it.width > 0 }?.let { return AdSize2(it.width, it.height) }
        return when (format) {
            AdFormat.BANNER -> AdSize2(320, 50)
            AdFormat.NATIVE_MREC -> AdSize2(300, 250)
            else -> Resources.getSystem().displayMetrics.let { AdSize2(it.widthPixels, it.heightPixels) }
        }
    }

    fun clear() {
        adObjectRef = null
        adUnitId = null
    }
}
