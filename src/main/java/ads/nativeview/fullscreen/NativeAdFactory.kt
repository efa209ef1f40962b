/*
 * Defines the contract that turns resource ids and two flags into a configuration object of type
 * T.
 */
package ads.nativeview.fullscreen

import android.content.Context
import ads3.NativeAdResourceIds

abstract class NativeAdFactory<T> {
    /**
     * The defaulted isHintOverlayEnabled comes before a required parameter, so a caller that
     * leaves it out must pass isMaxNativeViewFixEnabled by name.
     */
    abstract fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean = true,
        isMaxNativeViewFixEnabled: Boolean
    ): T

    companion object
}
