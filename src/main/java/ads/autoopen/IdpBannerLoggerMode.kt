package ads.autoopen

import android.util.Log
import ads.nativead.model.NativeAdRenderer

/**
 * The renderer hook of the IDP (internal) flavor: it logs which renderers a placement got and the model they
 * were built from, so the ad set-up of a build can be checked in logcat.
 */
class IdpBannerLoggerMode : AdditionalNativeRendererRegister {
    override fun register(listRendererList: List<NativeAdRenderer<*>>, baseRenderer: Any?) {
        val names = listRendererList.joinToString { it.javaClass.simpleName }
        Log.d(TAG, "${listRendererList.size} renderers for ${baseRenderer?.javaClass?.simpleName}: $names")
    }

    private companion object {
        const val TAG = "BannerLogger"
    }
}
