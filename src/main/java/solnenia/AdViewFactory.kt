/*
 * Base for factories that build a native ad view model of type T from a Context and a
 * NativeAdResourceIds bundle. Subclasses implement create. The companion helpers instantiate a
 * factory class by reflection and call create in one step, which leaves the hint overlay at its
 * default of enabled.
 */
package solnenia

import ads.bidding9.NativeResourcesModelBuilder
import ads3.DefaultNativeAdResources
import ads3.NativeAdResourceIds
import android.content.Context

abstract class AdViewFactory<T> {
    val version: Int

    /**
     * Each instance copies DefaultNativeAdResources.tapButtonIconId into version when it is
     * constructed.
     */
    init {
        version = DefaultNativeAdResources.tapButtonIconId
    }

    abstract fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean = true,
        isMaxNativeViewFixEnabled: Boolean
    ): T

    /**
     * Both helpers need T to declare a no-argument constructor; otherwise getDeclaredConstructor
     * throws NoSuchMethodException. Each call creates a new factory instance.
     */
    companion object {
        /** The model of factory [T], as NativeRendererBuilder's list builds each one. */
        inline fun <reified T : AdViewFactory<out NativeResourcesModelBuilder>> create(
            context: Context, resources: NativeAdResourceIds, biddingApplovin: Boolean
        ): NativeResourcesModelBuilder = T::class.java.getDeclaredConstructor().newInstance()
            .create(context, resources, isMaxNativeViewFixEnabled = biddingApplovin)

        /** The model of factory [T] for app.nativeads.NativeAdItemsProvider's list (NativeRendererBase there). */
        inline fun <reified T : AdViewFactory<M>, M> createRenderItem(
            context: Context, resources: NativeAdResourceIds, isMaxNativeViewFixEnabled: Boolean
        ): M = T::class.java.getDeclaredConstructor().newInstance()
            .create(context, resources, isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled)
    }
}
