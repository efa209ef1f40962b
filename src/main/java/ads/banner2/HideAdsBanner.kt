/*
 * Adds a small vertical badge to the end edge of an ad frame and shows it only while the frame is
 * visible, the session is not premium and the premium promo policy is enabled. attach creates the
 * badge and registers a click handler, a fragment result listener and a global layout listener.
 * Each layout pass re-evaluates visibility and keeps the badge as the frame's top child. A click
 * opens a dialog, and any result under "subscribe_result_key" navigates to a paywall screen.
 * detach removes the layout listener, the view and the click handler, then cancels the scope's
 * context.
 */
package ads.banner2

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import ads.state.AdStateProvider
import android.graphics.PixelFormat.Opacity
import app.analytics3.PaywallNavigator
import app.androidutil.DimensUtils
import app.features.VelvoNixDialogStarter
import app.features.profile.PremiumPromoPolicy
import app.navigation3.AppFlowCoordinator
import auth.AuthSessionManager
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import co.briroto.x.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import mobi.garlavel.view.FrameLayoutEx
import resources.ResourceProvider

class HideAdsBanner(
    private val activity: AppCompatActivity,
    private val velvoNixDialogStarter: VelvoNixDialogStarter,
    private val rootNavigationController: AppFlowCoordinator,
    private val resourcesProvider: ResourceProvider,
    private val authSessionManager: AuthSessionManager,
    private val dispatchersProvider: AdStateProvider,
    private val subscriptionEntryPointsCriterion: PremiumPromoPolicy
) : AdBanner {

    /**
     * Built from the provider's fallbackState context; detach cancels this context.
     */
    private val scope = CoroutineScope(dispatchersProvider.fallbackState)

    /**
     * Both fields are null before attach and after detach, and updateVisibility does nothing while
     * either is null.
     */
    private var hideAdsButton: View? = null
    private var adFrame: FrameLayoutEx? = null

    /**
     * Kept in a field so detach can remove this same instance; a fresh lambda would not match the
     * registered one.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateVisibility() }

    override fun attach(adFrame: FrameLayoutEx) {
        this.adFrame = adFrame
        hideAdsButton = View(adFrame.context).apply {
            // The badge is 24dp wide and 50dp tall, pinned to the end edge at the frame's default
            // top position.
            layoutParams = FrameLayout.LayoutParams(DimensUtils.dpToPxInt(24), DimensUtils.dpToPxInt(50), Gravity.END)
            background = HideAdsBadgeDrawable()
        }
        hideAdsButton?.let { adFrame.addView(it) }
        hideAdsButton?.setOnClickListener(::onHideAdsClick)
        // Calling this again with the same key replaces the earlier listener, so repeated attach
        // calls do not stack handlers.
        subscribeToResults()
        // Visibility is computed on the next layout pass, not here; until then the new view keeps
        // its default VISIBLE state.
        adFrame.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun detach() {
        val viewTreeObserver = adFrame?.viewTreeObserver
        // Calling a dead ViewTreeObserver throws, so removal happens only while it is alive.
        if (viewTreeObserver != null && viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        hideAdsButton?.let { adFrame?.removeView(it) }
        hideAdsButton?.setOnClickListener(null)
        hideAdsButton = null
        adFrame = null
        scope.coroutineContext.cancel()
    }

    private fun onHideAdsClick(view: View) {
        showVelvoNix()
    }

    private fun subscribeToResults() {
        activity.supportFragmentManager.setFragmentResultListener(
            "subscribe_result_key",
            activity
        ) { requestKey, bundle ->
            onSubscribeResult(requestKey, bundle)
        }
    }

    /**
     * Neither the key nor the bundle is read; any result posted under the key triggers navigation.
     */
    private fun onSubscribeResult(requestKey: String, result: Bundle) {
        rootNavigationController.navigateTo(PaywallNavigator.getTalbeDorScreen(CommonSource.HIDE_AD_BANNER))
    }

    /**
     * Runs on every global layout. Visibility is written only when it differs, so the layout pass
     * a change triggers finds nothing more to change. For example, a visible frame, a non-premium
     * session and an enabled promo give VISIBLE. A hidden frame gives GONE.
     */
    private fun updateVisibility() {
        val hideAdsButton = hideAdsButton
        val adFrame = adFrame
        if (adFrame != null && hideAdsButton != null) {
            val isAdFrameVisiable = adFrame.visibility == View.VISIBLE
            val shouldButtonVisible = isAdFrameVisiable &&
                !authSessionManager.requireSession().isPremium &&
                subscriptionEntryPointsCriterion.isPremiumPromoEnabled
            val isButtonVisible = hideAdsButton.visibility == View.VISIBLE

            if (isButtonVisible != shouldButtonVisible) {
                hideAdsButton.visibility = if (shouldButtonVisible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            // Keep the button above any ad views added to the frame later
            if (adFrame.indexOfChild(hideAdsButton) != adFrame.childCount - 1) {
                // With children [ad, badge, newAd], the badge index is 1 and the last index is 2,
                // so it is moved last and drawn on top.
                hideAdsButton.bringToFront()
            }
        }
    }

    /**
     * Opens the dialog for the ADS feature with the PLUS tariff and a weekly period, tagged with
     * the hide-ad-banner source.
     */
    private fun showVelvoNix() {
        velvoNixDialogStarter.show(
            activity.supportFragmentManager,
            Feature.ADS,
            CommonSource.HIDE_AD_BANNER,
            Tariff.PLUS,
            Period.WEEK
        )
    }

    /**
     * Draws a gray shape rounded on its two left corners, with the label rotated so it reads
     * bottom to top.
     */
    private inner class HideAdsBadgeDrawable : Drawable() {
        private val textPaint: Paint = Paint().apply {
            textSize = DimensUtils.dpToPx(10f)
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }

        private val backgroundPaint: Paint = Paint().apply {
            color = resourcesProvider.getColor(R.color.gray_700)
            isAntiAlias = true
        }

        private val gradientColors = intArrayOf(
            resourcesProvider.getColor(R.color.color_premium_gradient_1),
            resourcesProvider.getColor(R.color.color_premium_gradient_2),
            resourcesProvider.getColor(R.color.color_premium_gradient_3)
        )

        private val gradientStops = floatArrayOf(0f, 0.5f, 1f)
        /**
         * Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
         * the left corners get 4dp.
         */
        private val cornerRadii = floatArrayOf(
            DimensUtils.dpToPx(4f), DimensUtils.dpToPx(4f), 0f, 0f, 0f, 0f, DimensUtils.dpToPx(4f), DimensUtils.dpToPx(4f)
        )
        private val label = resourcesProvider.getString(R.string.premium_hide_ads_entry_point_title)
        private val path = Path()
        private val bounds = RectF()

        override fun draw(canvas: Canvas) {
            val bounds = getBounds()

            // The path is rebuilt on each draw because the bounds may have changed since the last
            // call.
            path.reset()
            // addRoundRect takes a RectF, so the integer bounds are copied into the reusable
            // field.
            this.bounds.set(bounds)
            path.addRoundRect(this.bounds, cornerRadii, Path.Direction.CW)
            canvas.drawPath(path, backgroundPaint)

            val centerX = bounds.centerX()
            val centerY = bounds.centerY()

            // The label is drawn vertically, rotated around the badge center
            canvas.save()
            canvas.rotate(-90f, centerX.toFloat(), centerY.toFloat())

            // Built per draw because it depends on the current width. CLAMP repeats the end colors
            // outside local x 0..width, measured in the rotated coordinates.
            val gradient = LinearGradient(
                0f,
                0f,
                bounds.width().toFloat(),
                0f,
                gradientColors,
                gradientStops,
                Shader.TileMode.CLAMP
            )
            textPaint.shader = gradient

            val fontMetrics = textPaint.fontMetrics
            // This shifts the baseline so the glyph box centers on centerY. With ascent -10 and
            // descent 3, the offset is 13/2 - 3 = 3.5, so the glyphs span centerY-6.5 to
            // centerY+6.5.
            val textOffset = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent
            canvas.drawText(label, centerX.toFloat(), centerY + textOffset, textPaint)

            // Undoes the rotation so later drawing on the shared canvas is not rotated.
            canvas.restore()
        }

        @Opacity
        override fun getOpacity() = PixelFormat.TRANSLUCENT

        /**
         * Only the text paint takes the alpha; the background paint keeps its own.
         */
        override fun setAlpha(alpha: Int) {
            textPaint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            textPaint.colorFilter = colorFilter
        }
    }

}
