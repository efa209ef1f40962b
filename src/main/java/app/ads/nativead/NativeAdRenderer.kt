/*
 * Renders NimbusFallbackNativeAd instances into a view holder's container and rejects every other
 * ad type. bind attaches the ad, stops with a soft assertion when the container is empty or lacks
 * R.id.d, restyles the layout in double-native mode, and passes media sizing to AdMobNativeBinder
 * when R.id.o is present. onClear empties the holder's root view and drops the reference to it.
 */
package app.ads.nativead

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.`milavia`.bricks.ads.R.color
import co.n5.BaseNativeRenderer
import co.`milavia`.bricks.ads.nimbus.R
import ads2.DensityUtils
import app.logging.SoftAssertions
import ads.nativead.model.NativeAd2 as BaseNativeAd
import ads.bidding9.NativeResourcesModelBuilder
import app.nimbus.nativead.NimbusNativeAdapterFallback.NimbusFallbackNativeAd

class NativeAdRenderer(nativeResourcesModelBuilder: NativeResourcesModelBuilder):
    BaseNativeRenderer<NimbusFallbackNativeAd, NativeAdViewHolder>(nativeResourcesModelBuilder) {

    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return nativeAd is NimbusFallbackNativeAd
    }

    /**
     * nativeContainer is filled by NativeAdViewHolder.fillFromResources, and this line throws if
     * it was never found.
     */
    override fun bind(viewHolder: NativeAdViewHolder, nativeAd: NimbusFallbackNativeAd) {
        val container = viewHolder.nativeContainer!!
        nativeAd.attachToContainer(container)
        // On a failed check the attached content stays in the container, and no further styling is
        // applied.
        if (container.childCount == 0){
            SoftAssertions.fail("Ad container has no child views after render")
            return
        }

        if (container.findViewById<View>(R.id.d) == null){
            SoftAssertions.fail("Ad container is not correct after render")
            return
        }

        configureDoubleNativeLayout(container)

        when{
            isNativeAdLayout(container) -> {
                AdMobNativeBinder.bindMediaView(container, isDoubleNativeRenderer)
            }

            else -> {
                SoftAssertions.fail("Cannot detect native ad type for rendering")
            }
        }
    }

    /**
     * This reads the visibility of R.id.h as left by rendering, so it must run after
     * attachToContainer. In this mode R.id.i is shown only when R.id.h is visible, whatever
     * visibility it had before.
     */
    private fun configureDoubleNativeLayout(adContainer: ViewGroup) {
        if (!isDoubleNativeRenderer) return

        adContainer.findViewById<View>(R.id.j).visibility = View.GONE
        adContainer.findViewById<View>(R.id.m).visibility = View.VISIBLE

        val ratingBar = adContainer.findViewById<View>(R.id.h)
        adContainer.findViewById<View>(R.id.i)
            .visibility = if (ratingBar.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        val ctx = adContainer.context
        adContainer.findViewById<View>(R.id.d).setBackgroundColor(Color.BLACK)

        adContainer.findViewById<TextView>(R.id.k).apply {
            setTextColor(ContextCompat.getColor(ctx, color.a))

            // The cast requires margin-capable params, and reassigning them applies the zero top
            // margin.
            val bodyMargins = layoutParams as ViewGroup.MarginLayoutParams
            bodyMargins.topMargin = 0
            layoutParams = bodyMargins

            // The 12f value is converted by DensityUtils.toPixels and applied in pixel units, so
            // it is not scaled a second time.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                DensityUtils.toPixels(12f, ctx).toFloat()
            )
        }
    }

    private fun isNativeAdLayout(container: ViewGroup): Boolean =
        container.findViewById<View>(R.id.o) != null

    override fun createViewHolder(
        view: View,
        nativeResourcesModelBuilder: NativeResourcesModelBuilder
    ): NativeAdViewHolder {
       return NativeAdViewHolder.create(view, nativeResourcesModelBuilder)
    }

    override fun onClear(view: View, nativeAd: BaseNativeAd) {
        // The cast throws if the view's holder is not a NativeAdViewHolder.
        val holder = getViewHolder(view) as NativeAdViewHolder
        (holder.nativeRootView as? ViewGroup)?.removeAllViews()
        holder.nativeRootView = null

    }
}
