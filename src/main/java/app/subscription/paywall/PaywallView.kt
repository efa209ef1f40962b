/*
 * Renders the subscription paywall and turns taps into Event values through emitEvent. Each Model
 * goes through a CompositeRenderer whose four binders each watch one field and touch their view
 * only when that field changes. The item list reaches the BannerAdapter through a property
 * reference. When the subscribe button state carries colors, a repeating animator slides a linear
 * gradient across the button's background.
 */
package app.subscription.paywall

import android.animation.ValueAnimator
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.PaintDrawable
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.androidutil.DimensUtils
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.paywall.impl.R
import ads.state.AdStateProvider
import decoration.SpacingItemDecoration
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import kotlin.reflect.KMutableProperty0
import app.util2.lazyNone
import adapter.BannerAdapter
import adapter.ListItem
import mobi.garlavel.billing.subscriptions.Period
import iq.BaseMviView
import iq.ModelRenderer
import binding.BinderList
import app.subscription.paywall.SubscriptionPaywall.Event
import app.subscription.paywall.SubscriptionPaywall.Model
import paywalladapter.AdapterCallbacks
import paywall.adapters2.buttonDelegate
import paywall.adapters2.createActionDelegate
import paywall.adapters2.createHeaderSliderDelegate
import paywall.adapters2.createPeriodSelectorDelegate
import paywall.adapters2.featureListDelegate
import paywallstate.SpacedItem

/**
 * The AdStateProvider parameter is passed only to the header slider delegate.
 */
class PaywallView(
    root: View,
    coroutinesDispatchersProvider: AdStateProvider,
) : BaseMviView<Model, Event>(),
    SubscriptionPaywall {

    private val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)
    private val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
    private val tvBtnSubscribe = root.findViewById<AppCompatTextView>(R.id.tvBtnSubscribe)
    private val privacyView = root.findViewById<TextView>(R.id.tvPrivacy)
    private val blockingView = root.findViewById<View>(R.id.blockingView)

    /**
     * Kept so that a later applyGradient call can cancel the running animation before it starts
     * another.
     */
    private var gradientAnimator: ValueAnimator? = null

    /**
     * Built from five delegates. The period and feature delegates get callbacks that emit the
     * matching events.
     */
    private val adapter = run {
        val holderFactory = AdapterCallbacks()
        val delegates = setOf(
            createHeaderSliderDelegate(coroutinesDispatchersProvider),
            createPeriodSelectorDelegate { period -> onPeriodClicked(period) },
            featureListDelegate { feature -> onFeatureClicked(feature) },
            createActionDelegate(),
            buttonDelegate()
        )
        BannerAdapter(delegates, holderFactory)
    }

    /**
     * getRenderer returns lazyStore.value, which is the renderer built by createStore(this).
     */
    private val lazyStore = lazyNone { createStore(this) }

    override fun getRenderer(): ModelRenderer<Model> = lazyStore.value

    /**
     * Pads the root by the status bar inset and wires the click listeners. It makes links in the
     * privacy text respond to taps. It also attaches the adapter, a vertical layout manager and
     * the spacing decoration.
     */
    init {
        Insetter.builder()
            .padding(windowInsetTypesOf(statusBars = true))
            .applyToView(root)

        toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        tvBtnSubscribe.setOnClickListener { onSubscribeClick(it) }

        privacyView.movementMethod = LinkMovementMethod.getInstance()

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(root.getContext())
        setupDecoration()
    }

    private fun startAnimator(animator: ValueAnimator?) {
        animator?.start()
    }

    private fun setupDecoration() {
        val spacing = DimensUtils.dpToPxInt(12)
        // Adds 12 dp, converted to pixels, below items of type SpacedItem.
        val decoration = SpacingItemDecoration(bottomItemSpacing = spacing, types = setOf(SpacedItem::class))
        recyclerView.addItemDecoration(decoration)
    }

    /**
     * Binders render in the order they are added: items, privacy, button, overlay. ItemsBinder
     * writes through a reference to the adapter's items property.
     */
    private fun createStore(view: PaywallView): ModelRenderer<Model> = CompositeRenderer().apply {
        renderers += ItemsBinder(view.adapter::items)
        renderers += PrivacyBinder()
        renderers += SubscribeButtonBinder()
        renderers += BlockingViewBinder()
    }

    private fun onNavigationClick(view: View) {
        emitEvent(SubscriptionPaywall.Event.OnBackClicked)
    }

    private fun onSubscribeClick(view: View) {
        emitEvent(SubscriptionPaywall.Event.OnSubscribeClicked)
    }

    private fun onPeriodClicked(period: Period) {
        emitEvent(SubscriptionPaywall.Event.OnPeriodClicked(period))
    }

    private fun onFeatureClicked(feature: Feature) {
        emitEvent(SubscriptionPaywall.Event.OnFeatureClicked(feature))
    }

    /**
     * Replaces the view's background with a rounded PaintDrawable and animates a gradient over it.
     * Any earlier animator is cancelled first. The new one runs from -1 to 1 over 1500 ms and
     * repeats forever. Starting is posted to the view. The identity check skips the start if a
     * newer call has replaced gradientAnimator by then.
     */
    private fun applyGradient(view: View, colorsList: List<Int>, radius: Float) {
        val cornerRadius = radius

        val paintDrawable = PaintDrawable()
        paintDrawable.setCornerRadius(cornerRadius)

        view.background = paintDrawable

        val colors: IntArray = colorsList.toIntArray()

        gradientAnimator?.cancel()
        val animator = ValueAnimator.ofFloat(-1.0f, 1.0f).apply {
            duration = 1500
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
        }

        // LinearGradient needs exactly as many colors as stops, so colorsList must hold three
        // colors.
        val stops = floatArrayOf(0.0f, 0.5f, 1.0f)

        animator.addUpdateListener { updateGradient(view, colors, stops, paintDrawable, it) }
        gradientAnimator = animator
        view.post { if (gradientAnimator === animator) startAnimator(animator) }
    }

    private fun updateGradient(
        view: View,
        colors: IntArray,
        stops: FloatArray,
        paintDrawable: PaintDrawable,
        animator: ValueAnimator
    ) {
        // The gradient spans one view width, and its start slides from -width to +width. Example:
        // with a width of 200 px and a value of -0.5, it runs from x=-100 to x=100. CLAMP fills
        // the rest of the view with the end colors.
        val offsetX = animator.animatedValue as Float
        val localWidth = view.measuredWidth.toFloat()

        val shader =
            LinearGradient(
                offsetX * localWidth,
                0f,
                offsetX * localWidth + localWidth,
                0f,
                colors,
                stops,
                Shader.TileMode.CLAMP
            )
        paintDrawable.paint.shader = shader

        // Forces a redraw with the new shader on every animation frame.
        view.invalidate()
    }

    private class CompositeRenderer :
        BinderList<Model>(),
        ModelRenderer<Model> {

        /**
         * Passes each model to every renderer in renderers.
         */
        override fun render(model: Model) {
            renderers.forEach { it.render(model) }
        }
    }

    private class ItemsBinder(
        private val prop: KMutableProperty0<List<ListItem>>
    ) : ModelRenderer<Model> {

        /**
         * Null before the first render, so the first model is always applied. After that, a value
         * equal to the previous one is skipped. The three binders below work the same way.
         */
        private var lastValue: Any? = null

        override fun render(model: Model) {
            val value = model.items
            val previous = lastValue
            lastValue = value
            if (previous != null && value == previous) {
                return
            }

            prop.set(value)
        }
    }

    private inner class PrivacyBinder : ModelRenderer<Model> {

        private var lastValue: Any? = null

        override fun render(model: Model) {
            val value = model.privacy
            val previous = lastValue
            lastValue = value
            if (previous != null && value == previous) {
                return
            }

            privacyView.text = value
        }
    }

    private inner class SubscribeButtonBinder : ModelRenderer<Model> {

        private var lastValue: Any? = null

        override fun render(model: Model) {
            val value = model.subscribeButtonState
            val previous = lastValue
            lastValue = value
            if (previous != null && value == previous) {
                return
            }

            tvBtnSubscribe.isEnabled = value.isEnabled
            tvBtnSubscribe.setTextColor(value.textColor)

            // Without colors, applyGradient is not called. The old background and any running
            // animation stay as they are.
            val colorsList = value.colorsList
            if (colorsList != null) {
                applyGradient(tvBtnSubscribe, colorsList, DimensUtils.dpToPx(12f))
            }
        }
    }

    private inner class BlockingViewBinder : ModelRenderer<Model> {

        private var lastValue: Any? = null

        override fun render(model: Model) {
            val value = model.inBlockingProgress
            val previous = lastValue
            lastValue = value
            if (previous != null && value == previous) {
                return
            }

            blockingView.isVisible = value
        }
    }
}
