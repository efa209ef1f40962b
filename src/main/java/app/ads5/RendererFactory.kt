/*
 * Base for factories that turn a context and ad resource ids into a model T; the hint overlay is
 * on by default.
 */
package app.ads5

import android.content.Context
import ads3.NativeAdResourceIds

abstract class RendererFactory<T> {

    abstract fun create(context: Context,
                        resources: NativeAdResourceIds,
                        isHintOverlayEnabled: Boolean = true,
                        isMaxNativeViewFixEnabled: Boolean
    ): T

    companion object
}
