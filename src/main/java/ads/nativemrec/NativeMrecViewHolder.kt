/*
 * Builds and holds the view references of an mrec native ad layout. create makes a holder and
 * fills it from a view and a resources builder, which also finds the content container by an id
 * taken from the builder's extras. That container gets an attach listener that starts visibility
 * tracking on childView each time the container is attached, but only when childView is a
 * BannerAdView.
 */
package ads.nativemrec

import android.view.View
import android.view.ViewGroup
import ads.banner.BannerAdView
import ads.bidding9.NativeResourcesModelBuilder
import co.`milavia`.bricks.ads.miteza.nativead.holders.BaseNativeViewHolder

/**
 * Native ad holder for mrec banners.
 * When the content view is attached, starts visibility tracking of the child view if it is a banner ad.
 */
class NativeMrecViewHolder : BaseNativeViewHolder() {

    lateinit var contentAdView: ViewGroup
    var childView: View? = null

    override fun fillFromResources(view: View, builder: NativeResourcesModelBuilder) {
        super.fillFromResources(view, builder)
        // The extras entry must exist and be an Int: a missing key throws through !!, and any
        // other value type fails the cast.
        contentAdView =
            view.findViewById(builder.getExtras()["EXTRA_MITEZA_COMMON_MREC_CONTENT_VIEW"]!! as Int)

        // The listener is added on every fillFromResources call, so filling the same holder twice
        // adds a second listener.
        contentAdView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                (childView as? BannerAdView)?.startVisibilityTracking()
            }

            // Detaching does nothing; tracking is not stopped here.
            override fun onViewDetachedFromWindow(v: View) {}
        })
    }

    companion object {
        fun create(
            view: View,
            nativeResourcesModelBuilder: NativeResourcesModelBuilder
        ): NativeMrecViewHolder {
            return NativeMrecViewHolder().apply { fillFromResources(view, nativeResourcesModelBuilder) }
        }
    }
}
