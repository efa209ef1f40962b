/*
 * Fills a static native ad's content into an inflated layout, with styling taken from a shared
 * NativeResourcesModelBuilder that supplies the layout, colors, text styles, default texts and
 * icons. createAdView inflates the layout. renderAdView then gets or creates a view holder cached
 * in the view's tag, runs bind to fill each slot the holder exposes, configures and resumes a
 * WebView found in the tree, and finally shows the main view. Subclasses provide createViewHolder
 * and may extend bind, onPrepare and onClear, calling super as @CallSuper requires. When the
 * builder marks the renderer as double native, most text-style steps are skipped, and zero-valued
 * colors and paddings leave the layout's own values in place.
 */
package co.n5

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import ads.NativeAdValidator
import ads.WebViewUtils
import ads.bidding9.NativeResourcesModelBuilder
import co.`milavia`.bricks.ads.miteza.nativead.holders.BaseNativeViewHolder
import com.miteza.R
import com.miteza.native_ad.NativeImageHelper
import com.miteza.native_ad.NativeRendererHelper
import com.miteza.native_ad.StaticNativeAd
import app.logging.SoftAssertions
import ads.nativead.model.NativeAd2
import ads.nativead.model.NativeAdRenderer
import app.view.ext.inflate
import ads2.ViewFinder
import views.ViewUtils

/**
 * N is the ad type that gets bound and H is the holder. Each holder view is nullable, and a null
 * view simply skips its bind step.
 */
abstract class BaseNativeRenderer<N : StaticNativeAd, H : BaseNativeViewHolder>(
    val nativeResourcesModelBuilder: NativeResourcesModelBuilder,
) : NativeAdRenderer<N> {

    /**
     * A null view does nothing. A null or empty URL falls back to bindDefaultIcon, which may hide
     * the view. Otherwise the view is shown and the remote image loads with the builder's corner
     * radius.
     */
    protected open fun bindIcon(iconImageView: ImageView?, iconImageUrl: String?) {
        if (iconImageView == null) {
            return
        }
        if (TextUtils.isEmpty(iconImageUrl)) {
            bindDefaultIcon(iconImageView)
        } else {
            ViewUtils.setVisible(iconImageView, true)
            NativeImageHelper.loadImage(iconImageUrl, iconImageView, nativeResourcesModelBuilder.iconCornerRadius)
        }
    }

    override fun createAdView(context: Context, parent: ViewGroup?): View {
        // attachToRoot is false, so the parent only supplies layout params and the caller must add
        // the returned view itself.
        return LayoutInflater.from(context).inflate(nativeResourcesModelBuilder.layout, parent, false)
    }

    /**
     * This is called only when the view's tag holds no holder yet, so it runs once per ad view.
     */
    protected abstract fun createViewHolder(view: View, nativeResourcesModelBuilder: NativeResourcesModelBuilder): H

    // The view holder is cached in the ad view's tag.
    @Suppress("UNCHECKED_CAST")
    protected fun getViewHolder(view: View): H =
        (view.getTag(R.id.viewId) as? H) ?: createViewHolder(view, nativeResourcesModelBuilder)
            .also { view.setTag(R.id.viewId, it) }

    /**
     * An invalidated ad raises a soft assertion and leaves the view untouched. onBinded runs after
     * bind so it also sees views that bind added, and the main view is made visible only once its
     * content is filled.
     */
    override fun renderAdView(view: View, ad: N) {
        if (ad.isInvalidated) {
            SoftAssertions.fail("Ad is invalidated $ad")
            return
        }

        val viewHolder: H = getViewHolder(view)

        bind(viewHolder, ad)

        onBinded(view)

        viewHolder.mainView?.visibility = View.VISIBLE
    }

    override val isDoubleNativeRenderer: Boolean get() {
        return nativeResourcesModelBuilder.isDoubleNativeRenderer
    }

    /**
     * This accepts any StaticNativeAd, not just the N this renderer is typed for.
     */
    override fun supports(nativeAd: NativeAd2): Boolean {
        NativeAdValidator.checkNotNull(nativeAd)
        return nativeAd is StaticNativeAd
    }

    /**
     * The steps run in this fixed order. A subclass that calls super gets all of them before its
     * own work.
     */
    @CallSuper
    protected open fun bind(viewHolder: H, nativeAd: N) {
        if (nativeAd.isInvalidated) {
            SoftAssertions.fail("Ad is invalidated $nativeAd")
            return
        }

        bindBackground(viewHolder.nativeRootView)
        bindAdLayoutBackground(viewHolder.mainView)
        bindAdLayoutMargins(viewHolder.mainView)

        bindHeader(viewHolder.headerView, viewHolder.headerIconView)

        bindPrivacyIcon(
            viewHolder.privacyInformationIconImageView,
            nativeAd.privacyInformationIconImageUrl,
            nativeAd.privacyInformationIconClickThroughUrl,
        )

        bindIcon(viewHolder.iconImageView, nativeAd.iconImageUrl)

        val titleView = viewHolder.titleView
        // A null or empty ad title falls back to titleDefaultText. If that default is also null,
        // checkNotNull throws IllegalStateException.
        val title: String? = if (TextUtils.isEmpty(nativeAd.title)) {
            nativeResourcesModelBuilder.titleDefaultText
        } else {
            nativeAd.title
        }
        bindTitle(titleView, checkNotNull(title))

        bindText(viewHolder.textView, nativeAd.text)

        bindRatingText(viewHolder.ratingTextView)

        bindCallToAction(viewHolder.callToActionView, nativeAd.callToAction)

        // The report icon is always made visible when the view exists, whatever the ad carries.
        bindReportIcon(viewHolder.reportIconView, nativeResourcesModelBuilder.reportIconDrawableRes)

        bindTopControl(viewHolder.topControlView)

        bindSubtitle(viewHolder.subtitleView)

        bindMaxAdViewIfNeed(
            adContainer = viewHolder.mainView,
            isMaxNativeViewFixEnabled = nativeResourcesModelBuilder.isMaxNativeViewFixEnabled,
            nativeAd = nativeAd,
        )
    }

    /**
     * A backgroundColor of 0 counts as "no override", so the layout's own background stays.
     * Because of this, a fully transparent color cannot be forced here.
     */
    protected open fun bindBackground(nativeRootView: View?) {
        nativeRootView?.run {
            nativeResourcesModelBuilder.backgroundColor
                .takeIf { it != 0 }
                ?.run { nativeRootView.setBackgroundColor(this) }
        }
    }

    private fun bindPrivacyIcon(privacyIconView: ImageView?, privacyInformationIconImageUrl: String?, privacyInformationIconClickThroughUrl: String?) {
        NativeRendererHelper.loadPrivacyIcon(privacyIconView, privacyInformationIconImageUrl, privacyInformationIconClickThroughUrl)
    }

    /**
     * This acts only when the fix flag is on and the ad was loaded by FcBidding. A non-ViewGroup
     * container or a missing stub raises a soft failure and adds nothing.
     */
    private fun bindMaxAdViewIfNeed(adContainer: View?, isMaxNativeViewFixEnabled: Boolean, nativeAd: N) {
        if (!isMaxNativeViewFixEnabled || !nativeAd.isLoadedByFcBidding) {
            return
        }

        if (adContainer !is ViewGroup) {
            SoftAssertions.fail("adContainer is null or not ViewGroup: $adContainer")
            return
        }

        val maxNativeAdViewStub = nativeAd.maxNativeAdViewStub

        if (maxNativeAdViewStub == null) {
            SoftAssertions.fail("Applovin ad is null")
            return
        }

        // The stub is hidden before it is inserted, so it never shows over the ad content.
        ViewUtils.hide(maxNativeAdViewStub)
        // The stub goes in as the first child with a 1x1 size.
        adContainer.addView(maxNativeAdViewStub, 0, ViewGroup.LayoutParams(1, 1))
    }

    @CallSuper
    open protected fun onPrepare(view: View, nativeAd: NativeAd2) {

    }

    @CallSuper
    override fun prepare(view: View, nativeAd: NativeAd2) {
        onPrepare(view, nativeAd)
    }

    @CallSuper
    open protected fun onClear(view: View, nativeAd: NativeAd2) {

    }

    @CallSuper
    override fun clear(view: View, nativeAd: NativeAd2) {
        // The hardware layer is disabled before the subclass cleanup hook runs.
        WebViewUtils.disableHardwareLayer(view)
        onClear(view, nativeAd)
    }

    /**
     * ViewFinder returns at most one WebView. If it finds none, this does nothing.
     */
    protected fun onBinded(view: View) {
        ViewFinder.findViewOfType(view, WebView::class.java)?.apply {
            WebViewUtils.configureWebView(this)
            WebViewUtils.resumeWebView(this)
        }
    }

    private fun bindCallToAction(callToActionView: TextView?, callToActionText: String?) {
        // A null text or null view skips the whole step. An empty string is still set and styled.
        if (callToActionText == null || callToActionView == null) {
            return
        }
        NativeRendererHelper.setText(callToActionView, callToActionText)
        // The style and background come from the builder after the text is set, so they override
        // the layout's defaults.
        callToActionView.setTextAppearance(nativeResourcesModelBuilder.callToActionStyleId)
        callToActionView.setBackgroundResource(nativeResourcesModelBuilder.callToActionDrawableId)
    }

    private fun bindAdLayoutBackground(nativeAdLayoutView: View?) {
        nativeAdLayoutView?.run {
            nativeResourcesModelBuilder.adLayoutBackgroundColor
                .takeIf { it != 0 }
                ?.run { nativeAdLayoutView.setBackgroundColor(this) }
        }
    }

    /**
     * Despite the name, this sets vertical padding: the same value goes on top and bottom, and
     * left and right are kept. For example, 12 px gives top 12 and bottom 12. A value of 0 leaves
     * the padding alone.
     */
    private fun bindAdLayoutMargins(nativeAdLayoutView: View?) {
        nativeAdLayoutView?.run {
            nativeResourcesModelBuilder.adLayoutVerticalPaddingPx
                .takeIf { it != 0 }
                ?.run {
                    nativeAdLayoutView.setPadding(nativeAdLayoutView.paddingLeft, this, nativeAdLayoutView.paddingRight, this)
                }
        }
    }

    private fun bindDefaultIcon(iconImageView: ImageView) {
        // A drawable id of 0 hides the icon. Otherwise the drawable is rasterized so
        // RoundedBitmapDrawable can round its corners.
        nativeResourcesModelBuilder.defaultIconImageDrawableId.takeIf { it != 0 }?.let { defaultIconImageDrawableId ->
            ViewUtils.setVisible(iconImageView, true)
            // checkNotNull throws if the resource cannot be loaded as a drawable.
            val drawable = checkNotNull(AppCompatResources.getDrawable(iconImageView.context, defaultIconImageDrawableId))
            val bitmapHolder = RoundedBitmapDrawableFactory.create(iconImageView.resources, drawableToBitmap(drawable))
            bitmapHolder.cornerRadius = nativeResourcesModelBuilder.iconCornerRadius
            iconImageView.setImageDrawable(bitmapHolder)
            // This return leaves bindDefaultIcon from inside the inline let, so the hide step
            // below runs only when the id is 0.
            return
        }
        ViewUtils.setVisible(iconImageView, false)
    }

    private fun bindTitle(titleTextView: TextView?, titleText: String?) {
        if (titleTextView != null) {
            NativeRendererHelper.setText(titleTextView, titleText)
            // Double-native layouts keep their own title style, so only single renderers apply
            // titleStyleId.
            if (!nativeResourcesModelBuilder.isDoubleNativeRenderer) {
                titleTextView.setTextAppearance(nativeResourcesModelBuilder.titleStyleId)
            }
        }
    }

    /**
     * The header text and the header icon are handled independently, so the icon is still set when
     * the text view is missing.
     */
    private fun bindHeader(headerTextView: TextView?, headerIconView: ImageView?) {
        if (headerTextView != null) {
            headerTextView.text = nativeResourcesModelBuilder.headerText
            headerTextView.setTextAppearance(nativeResourcesModelBuilder.headerStyleId)
        }
        headerIconView?.setImageResource(nativeResourcesModelBuilder.headerIconImageDrawableId)
    }

    /**
     * The subtitle text comes from the builder, not from the ad, and is limited to one line.
     */
    private fun bindSubtitle(subtitleTextView: TextView?) {
        if (subtitleTextView == null) {
            return
        }
        if (!nativeResourcesModelBuilder.isDoubleNativeRenderer) {
            subtitleTextView.setTextAppearance(nativeResourcesModelBuilder.subtitleStyleId)
        }
        subtitleTextView.maxLines = 1
        subtitleTextView.text = nativeResourcesModelBuilder.subtitleText
    }

    private fun bindTopControl(topControl: View?) {
        // isDoubleNativeRenderer reads the same builder flag that the other style steps check
        // directly.
        if (topControl != null && !isDoubleNativeRenderer) {
            topControl.setBackgroundColor(nativeResourcesModelBuilder.topControlBackgroundColor)
        }
    }

    private fun bindText(textTextView: TextView?, textText: String?) {
        if (textTextView == null) {
            return
        }
        // Null or empty text collapses the view with GONE so it takes no space.
        if (textText == null || textText.isEmpty()) {
            textTextView.visibility = View.GONE
        } else {
            if (!nativeResourcesModelBuilder.isDoubleNativeRenderer) {
                textTextView.setTextAppearance(nativeResourcesModelBuilder.textStyleId)
            }
            NativeRendererHelper.setText(textTextView, textText)
        }
    }

    private fun bindRatingText(ratingTextView: TextView?) {
        if (ratingTextView != null && !nativeResourcesModelBuilder.isDoubleNativeRenderer) {
            ratingTextView.setTextAppearance(nativeResourcesModelBuilder.ratingTextStyleId)
        }
    }

    private fun bindReportIcon(reportIconView: ImageView?, reportDrawableId: Int) {
        if (reportIconView == null) {
            return
        }
        reportIconView.visibility = View.VISIBLE
        reportIconView.setImageResource(reportDrawableId)
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn at its intrinsic
     * size into a new ARGB_8888 bitmap. createBitmap throws IllegalArgumentException when either
     * dimension is not positive, for example a drawable that reports -1.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * This runs only when the holder asks for it. mainView must be a ViewGroup, otherwise the cast
     * throws.
     */
    protected fun bindCustomStubVastStateIfNeed(viewHolder: H, @LayoutRes layoutResId: Int) {
        if (!viewHolder.isNeedCustomStubVastState) {
            return
        }
        val adContainer = viewHolder.mainView as ViewGroup
        val vastView = adContainer.inflate(layoutResId, false)

        // A fresh id keeps the inflated view from clashing with ids already in the layout. The
        // view is then appended as the last child.
        vastView.id = View.generateViewId()

        adContainer.addView(vastView)
    }

    /**
     * Layout params must be ConstraintLayout.LayoutParams, otherwise the cast throws. A ratio of
     * 0.0 becomes square "1:1", and 1.5 becomes "1.5:1". Reassigning layoutParams makes the change
     * take effect.
     */
    protected fun ViewGroup.updateLayoutParamsForFreeScroll(aspectRatio: Double) {
        val params: ConstraintLayout.LayoutParams = layoutParams as ConstraintLayout.LayoutParams
        params.dimensionRatio = if (aspectRatio == 0.0) "1:1" else "$aspectRatio:1"
        layoutParams = params
    }
}
