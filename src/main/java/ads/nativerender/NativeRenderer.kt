/*
 * Abstract base for renderers that build a model of type T. Its empty companion lets helpers be
 * declared as NativeRenderer.create extensions.
 */
package ads.nativerender

import android.content.Context

import ads3.DefaultNativeAdResources
import ads3.NativeAdResourceIds

abstract class NativeRenderer<T> {

    companion object;

    val initialFlags: Int = DefaultNativeAdResources.tapButtonIconId

    abstract fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean = true,
        isMaxNativeViewFixEnabled: Boolean
    ): T

}
