/*
 * Renders VastNativeAd objects into views held by VastNativeViewHolder, styling them from the
 * shared nativeResourcesModelBuilder. bind lets the base class fill its own fields first, then
 * styles the overlay and shows or hides the call-to-action. Last, it hands the VAST container to
 * the ad, together with a callback that binds stub layout c. onClear empties that container when a
 * view is cleared.
 */
package ads.vast

import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAd2
import android.view.View
import android.widget.TextView
import co.n5.BaseNativeRenderer
import com.miteza.native_ad.NativeRendererHelper
import com.prebid.rendering.R
import views.ViewUtils

public class VastNativeAdRenderer(nativeResourcesModelBuilder: NativeResourcesModelBuilder) : BaseNativeRenderer<VastNativeAd, VastNativeViewHolder>(nativeResourcesModelBuilder) {

    override fun supports(nativeAd: NativeAd2): Boolean {
        return nativeAd is VastNativeAd
    }

    override fun createViewHolder(view: View, nativeResourcesModelBuilder: NativeResourcesModelBuilder): VastNativeViewHolder {
        return VastNativeViewHolder.create(view, nativeResourcesModelBuilder)
    }

    override fun onClear(view: View, nativeAd: NativeAd2) {
        super.onClear(view, nativeAd)
        // Empties the container that bind passed to the ad, so a reused view starts blank; a
        // holder without a container is skipped.
        getViewHolder(view).vastContainer?.removeAllViews()
    }

    override fun bind(viewHolder: VastNativeViewHolder, nativeAd: VastNativeAd) {
        super.bind(viewHolder, nativeAd)
        bindOverlay(viewHolder.mediaView, viewHolder.callToActionView2, viewHolder.titleView2)
        // Shown when the ad has its own text or the builder has a non-empty default; with ad text
        // null and an empty default, the view is set to GONE.
        if (hasCallToAction(nativeAd)) {
            bindCallToAction2(viewHolder.mainView, viewHolder.callToActionView, getCallToActionText(nativeAd))
            bindCallToAction2(viewHolder.mainView, viewHolder.callToActionView, getCallToActionText(nativeAd))
        } else {
            viewHolder.callToActionView?.visibility = View.GONE
        }
        // When time elapses, the stub layout is bound through bindCustomStubVastStateIfNeed.
        // isKeepCallToAction decides whether the call-to-action stays shown when the video ends.
        nativeAd.bindVastView(vastContainer = viewHolder.vastContainer!!, callToActionView = viewHolder.callToActionView, overlayGroupView = viewHolder.overlayGroup, onBindCustomStubForVast = {
            bindVastStub(
                this@VastNativeAdRenderer, viewHolder
            )
        }, isKeepCallToAction = nativeResourcesModelBuilder.isKeepCallToAction)
    }

    /**
     * Does nothing without a view. Otherwise NativeRendererHelper is called with the views and
     * text, then the view is marked visible through ViewUtils and given the builder's text style
     * and background, overriding what the layout set.
     */
    private fun bindCallToAction2(mainView: View?, callToActionView: TextView?, callToActionText: String?) {
        if (callToActionView == null) {
            return
        }

        NativeRendererHelper.a(callToActionView, mainView, callToActionText)
        ViewUtils.setVisible(callToActionView, visible = true)
        callToActionView.setTextAppearance(nativeResourcesModelBuilder.callToActionStyleId)
        callToActionView.setBackgroundResource(nativeResourcesModelBuilder.callToActionDrawableId)
    }

    /**
     * Ad text wins unless it is null or empty: with callToAction "" and default "Install", this
     * returns "Install"; the !! is reached only for non-empty text.
     */
    private fun getCallToActionText(nativeAd: VastNativeAd) : String{
        return if (nativeAd.callToAction.isNullOrEmpty()) nativeResourcesModelBuilder.callToActionDefaultText else nativeAd.callToAction!!
    }

    /**
     * True exactly when getCallToActionText would return non-empty text.
     */
    private fun hasCallToAction(nativeAd: VastNativeAd): Boolean {
        return !nativeAd.callToAction.isNullOrEmpty() || nativeResourcesModelBuilder.callToActionDefaultText.isNotEmpty()
    }

    private fun bindVastStub(renderer: VastNativeAdRenderer, viewHolder: VastNativeViewHolder) {
        renderer.bindCustomStubVastStateIfNeed(viewHolder, R.layout.c)
    }

    private fun bindOverlay(overlayBackground: View?, overlayCta: TextView?, overlayHint: TextView?) {
        overlayBackground?.setBackgroundColor(nativeResourcesModelBuilder.overlayBackgroundColorId)
        overlayCta?.apply {
            setTextAppearance(nativeResourcesModelBuilder.overlayCtaStyleId)
            setBackgroundResource(nativeResourcesModelBuilder.overlayCtaDrawableId)
            text = nativeResourcesModelBuilder.overlayCtaText
        }
        overlayHint?.apply {
            // Arguments are left, top, right, bottom, with 0 meaning no drawable: on-top gives (0,
            // id, 0, 0), otherwise (id, 0, 0, 0).
            setCompoundDrawablesWithIntrinsicBounds(if (nativeResourcesModelBuilder.isHintDrawableOnTop) 0 else nativeResourcesModelBuilder.overlayHintDrawableId,
                    if (nativeResourcesModelBuilder.isHintDrawableOnTop) nativeResourcesModelBuilder.overlayHintDrawableId else 0, 0, 0)
            setTextAppearance(nativeResourcesModelBuilder.overlayHintStyleId)
            text = nativeResourcesModelBuilder.overlayHintText
        }
    }
}
