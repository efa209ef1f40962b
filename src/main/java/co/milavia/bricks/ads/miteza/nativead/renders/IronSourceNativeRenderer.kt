/*
 * Renders an IronSource static native ad into an inflated layout. supports selects this ad type,
 * and createViewHolder reads the view ids from the resources builder through IronSourceViewHolder.
 * bind fills in the text and the icon, hands the views to the NativeAdLayout, registers the ad,
 * and then sizes the media view. Registration is recorded on the ad itself, so once it succeeds,
 * later bind calls leave the views untouched.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.`milavia`.bricks.ads.miteza.nativead.IronSourceNativeBidding
import co.n5.BaseNativeRenderer
import co.`milavia`.bricks.views.ButtonEx
import app.logging.SoftAssertions
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAd2
import com.ironsource.mediationsdk.ads.nativead.LevelPlayMediaView
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout

class IronSourceNativeRenderer(nativeResourcesModelBuilder: NativeResourcesModelBuilder) :
    BaseNativeRenderer<IronSourceNativeBidding.IronSourceStaticNativeAd, IronSourceViewHolder>(nativeResourcesModelBuilder) {

    override fun supports(nativeAd: NativeAd2): Boolean {
        return nativeAd is IronSourceNativeBidding.IronSourceStaticNativeAd
    }

    override fun createViewHolder(
        view: View,
        nativeResourcesModelBuilder: NativeResourcesModelBuilder
    ): IronSourceViewHolder {
        return IronSourceViewHolder.fromViewBinder(view, nativeResourcesModelBuilder)
    }

    override fun bind(viewHolder: IronSourceViewHolder, ad: IronSourceNativeBidding.IronSourceStaticNativeAd) {
        super.bind(viewHolder, ad)
        // super.bind always runs first. The rest is skipped when the ad has no SDK native ad or
        // the holder has no main view.
        val nativeAd = ad.nativeAd ?: return

        val mainView = viewHolder.mainView ?: return

        // The flag is set only after registerNativeAdViews succeeds, so a failed registration is
        // tried again on the next bind.
        if (ad.isAdRegisteredToView) {
            return
        }

        val root = mainView as ViewGroup

        // These ids come from the extras that IronSourceNativeRendererBuilder puts. The media view
        // is looked up as LevelPlayMediaView so that it can be assigned to the layout below.
        val titleText = root.findViewById<TextView>(viewHolder.adTitleViewId!!)
        val iconImage = root.findViewById<ImageView>(viewHolder.iconViewId!!)
        val mediaView = root.findViewById<LevelPlayMediaView>(viewHolder.mediaContentViewId!!)
        val button = root.findViewById<ButtonEx>(viewHolder.callToActionButtonViewId!!)
        val bodyText = root.findViewById<TextView>(viewHolder.bodyViewId!!)
        val nativeAdLayout = mainView.findViewById<NativeAdLayout>(viewHolder.adLayoutViewId!!)


        // A null ad field leaves whatever the layout already shows in that view, because nothing
        // is cleared.
        nativeAd.title?.let { titleText.text = it }
        nativeAd.icon?.drawable?.let { iconImage.setImageDrawable(it) }
        nativeAd.callToAction?.let { button.text = it }
        nativeAd.body?.let { bodyText.text = it }

        // Each view is attached to the layout before registerNativeAdViews is called with the ad.
        nativeAdLayout.titleView = titleText
        nativeAdLayout.iconView = iconImage
        nativeAdLayout.mediaView = mediaView
        nativeAdLayout.bodyView = bodyText
        nativeAdLayout.callToActionView = button

        try {
            nativeAdLayout.registerNativeAdViews(nativeAd)
            ad.isAdRegisteredToView = true
        } catch (t: Throwable) {
            // Failures are reported as soft assertions and are not rethrown, so the media height
            // step below still runs.
            SoftAssertions.failWithCause(t.message, t)
        }

        initDefaultHeightIfNeed(mediaView)
    }

    override fun onClear(root: View, ad: NativeAd2) {
        super.onClear(root, ad)
    }

    // Once the view is measured with zero height, sizes it to the given width:height ratio.
    private fun initDefaultHeightIfNeed(holderView: View, ratioW: Int = 16, ratioH: Int = 9) {
        // post defers the check until the view has been laid out. A width of 0 or any nonzero
        // height leaves the view as it is. Example: a width of 1080 at 16:9 gives 1080*9/16 =
        // 607.5, which truncates to 607. coerceAtLeast(1) stops a very small width from producing
        // 0.
        holderView.post {
            val w = holderView.width
            if (w <= 0) return@post
            val h = holderView.height
            if (h != 0) return@post
            val newH = (w.toFloat() * ratioH / ratioW).toInt().coerceAtLeast(1)
            val lp = holderView.layoutParams as ViewGroup.LayoutParams
            lp.height = newH
            holderView.layoutParams = lp
        }
    }


    /**
     * This is deliberately empty, so the layout keeps its own background.
     */
    override fun bindBackground(nativeRootView: View?) {}
}
