/*
 * Binds the paywall layout to PaywallContract: init wires insets, click listeners and the
 * RecyclerView, and each tap becomes an Action passed to emitEvent. Rendering goes through one
 * composite renderer whose five binders each own one Model field and keep the last value they saw,
 * so a repeated field leaves its view untouched. The subscribe button can get an endlessly looping
 * gradient background, and gradientAnimator holds the one current animator, cancelling the old one
 * whenever a new one is built.
 */
package paywall

import android.animation.ValueAnimator
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.PaintDrawable
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.BannerAdapter
import adapter.ListItem
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import ads.state.AdStateProvider
import app.androidutil.DimensUtils
import app.feature.diff.FeatureItemDiffCallback
import app.paywall5.FeatureListDelegate
import app.paywall5.FooterDelegate
import app.paywall5.PlaceholderDelegate
import app.paywall5.createDelegate
import app.paywall5.TimerDelegate
import binding.BinderList
import co.`milavia`.utils.android.StringUtils
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.paywall.impl.R
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import decoration.SpacingItemDecoration
import app.util2.lazyNone
import kotlin.reflect.KMutableProperty0
import iq.BaseMviView
import iq.ModelRenderer
import subscription.ui.items.TimerAdapterItemLto as TimerAdapterItem

class PaywallViewImpl(
    private val root: View,
    coroutinesDispatchersProvider: AdStateProvider
) :
    BaseMviView<PaywallContract.Model, PaywallContract.Action>(), PaywallContract {

    /**
     * These lookups run once at construction and the properties are non-null, so a layout missing
     * any of these ids fails with a NullPointerException here rather than later.
     */
    private val recyclerView: RecyclerView = root.findViewById(R.id.rvItems)
    private val backButton: TextView = root.findViewById(R.id.tvBack)
    private val tvBtnSubscribe: AppCompatTextView = root.findViewById(R.id.tvBtnSubscribe)
    private val privacyText: TextView = root.findViewById(R.id.tvPrivacy)
    private val blockingView: View = root.findViewById(R.id.blockingView)
    private val backgroundImage: ShapeableImageView = root.findViewById(R.id.ivBackground)
    /**
     * Only the newest animator is kept here; applyGradient cancels the previous one and checks
     * this field before starting, so two animators never paint the same button.
     */
    private var gradientAnimator: ValueAnimator? = null

    /**
     * Each delegate renders one kind of ListItem, and FeatureItemDiffCallback decides which rows
     * changed when ItemsBinder replaces the list; feature rows call back into onFeatureClicked.
     */
    private val adapter: BannerAdapter = BannerAdapter(
        setOf(
            createDelegate(),
            TimerDelegate.createTimerDelegate(coroutinesDispatchersProvider),
            FeatureListDelegate.createFeatureListDelegate(::onFeatureClicked),
            FooterDelegate.createFooterDelegate(),
            PlaceholderDelegate.createPlaceholderDelegate()
        ),
        FeatureItemDiffCallback()
    )

    init {
        // Adds the navigation bar inset as bottom padding on the root so the bottom controls are
        // not drawn under the system bar.
        Insetter.builder()
            .paddingBottom(windowInsetTypesOf(navigationBars = true))
            .applyToView(root)

        backButton.apply {
            text = StringUtils.format(text.toString())
            setOnClickListener(::onBackClicked)
        }
        tvBtnSubscribe.apply {
            setOnClickListener(::onSubscribeClicked)
        }
        // Without LinkMovementMethod the link spans inside the Spanned privacy text would show but
        // not react to taps.
        privacyText.movementMethod = LinkMovementMethod.getInstance()

        with(recyclerView) {
            adapter = this@PaywallViewImpl.adapter
            layoutManager = LinearLayoutManager(root.context)
        }
        configureDecoration()
    }

    private fun configureDecoration() {
        // Puts 12dp between rows and passes the timer item class as an exclusion to
        // SpacingItemDecoration.
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                spacing = DimensUtils.dpToPx(12),
                exclusions = setOf(TimerAdapterItem::class)
            )
        )
    }

    /**
     * Built on the first getRenderer call, by which time the adapter and views above already
     * exist; binders run in the order they are added.
     */
    private val compositeRenderer: ModelRenderer<PaywallContract.Model> by lazyNone {
        CompositeRenderer().apply {
            // The bound property reference lets ItemsBinder assign adapter.items without holding
            // the adapter itself.
            renderers.add(ItemsBinder(adapter::items))
            renderers.add(PrivacyBinder(this@PaywallViewImpl))
            renderers.add(SubscribeButtonBinder(this@PaywallViewImpl))
            renderers.add(BackgroundBinder(this@PaywallViewImpl))
            renderers.add(BlockingProgressBinder(this@PaywallViewImpl))
        }
    }

    override fun getRenderer(): ModelRenderer<PaywallContract.Model> = compositeRenderer

    private fun loadBackground(url: String) {
        // Glide.with(root) ties the request to the lifecycle of whatever hosts root, so the load
        // is dropped when that host is destroyed.
        Glide.with(root).load(url).into(backgroundImage)
    }

    private fun onBackClicked(view: View) {
        emitEvent(PaywallContract.Action.OnBackClicked)
    }

    private fun onSubscribeClicked(view: View) {
        emitEvent(PaywallContract.Action.OnSubscribeClicked)
    }

    private fun onFeatureClicked(feature: Feature) {
        emitEvent(PaywallContract.Action.OnFeatureClicked(feature))
    }

    // Endlessly slides a gradient of the given colors across the view's background.
    private fun applyGradient(
        view: View,
        colorsList: List<Int>,
        radius: Float
    ) {
        val paintDrawable = PaintDrawable().apply {
            setCornerRadius(radius)
        }
        view.background = paintDrawable

        // Three stops mean colorsList must hold exactly three colours, as LinearGradient needs one
        // position per colour.
        val positions = floatArrayOf(0f, 0.5f, 1f)
        val colorsArray = colorsList.toIntArray()

        // The old animator's listener writes to the previous PaintDrawable, so it is stopped
        // before a new one replaces it.
        gradientAnimator?.cancel()
        ValueAnimator.ofFloat(-1f, 1f)
            .apply {
                duration = 1500
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener { animator ->
                    val translationX = animator.animatedValue as Float
                    val width = view.measuredWidth.toFloat()
                    // With a 200px wide view the gradient runs from -200..0 at the start, so the
                    // button shows the clamped end colour; from 0..200 at the middle, matching the
                    // view exactly; and from 200..400 at the end, showing the clamped start
                    // colour, giving a sweep every 1500ms.
                    val x = width * translationX

                    val gradient = LinearGradient(
                        x, 0f,
                        x + width, 0f,
                        colorsArray, positions,
                        Shader.TileMode.CLAMP
                    )
                    paintDrawable.paint.shader = gradient
                    paintDrawable.setCornerRadius(radius)
                    view.invalidate()
                }
            }.also { animator ->
                gradientAnimator = animator
                // The start is deferred to the view's message queue, and the identity check stops
                // an animator that another applyGradient call has already replaced in the
                // meantime.
                view.post {
                    if (gradientAnimator === animator) animator?.start()
                }
            }
    }

    private class CompositeRenderer : BinderList<PaywallContract.Model>(),
        ModelRenderer<PaywallContract.Model> {
        /**
         * Every binder sees every model; each one decides on its own whether to touch its view.
         */
        override fun render(model: PaywallContract.Model) {
            renderers.forEach { binder ->
                binder.render(model)
            }
        }
    }

    // Each binder below only touches the view when its part of the model has changed.
    private class ItemsBinder(
        private val property: KMutableProperty0<List<ListItem>>
    ) : ModelRenderer<PaywallContract.Model> {
        /**
         * Null means nothing has been rendered yet, so the first model always sets the adapter's
         * list even when it is empty.
         */
        private var cachedItems: Any? = null

        override fun render(model: PaywallContract.Model) {
            val items = model.items

            val illnessCache = cachedItems
            cachedItems = items

            // Lists are compared with equals, so a new list holding equal items counts as
            // unchanged and causes no adapter update.
            if (illnessCache == null || items != illnessCache) {
                property.set(items)
            }
        }
    }

    private class PrivacyBinder(
        private val view: PaywallViewImpl
    ) : ModelRenderer<PaywallContract.Model> {
        /**
         * Compared with Spanned equality, so a rebuilt text with the same content may or may not
         * count as changed.
         */
        private var cachedPrivacy: Any? = null

        override fun render(model: PaywallContract.Model) {
            val privacy = model.privacy

            val privacyCache = cachedPrivacy
            cachedPrivacy = privacy

            if (privacyCache == null || privacy != privacyCache) {
                view.privacyText.text = privacy
            }
        }
    }

    private class SubscribeButtonBinder(
        private val view: PaywallViewImpl
    ) : ModelRenderer<PaywallContract.Model> {
        private var cachedButtonState: Any? = null

        override fun render(model: PaywallContract.Model) {
            val state = model.subscribeButtonState

            val buttonStateCache = cachedButtonState
            cachedButtonState = state
            // All button properties are reapplied together when any part of the state differs,
            // because the state is compared as a whole.
            if (buttonStateCache == null || state != buttonStateCache) {
                with(view.tvBtnSubscribe) {
                    isEnabled = state.isEnabled
                    text = state.title
                    setTextColor(state.textColor)
                    // A null colorsList leaves the current background, and any running gradient
                    // animator, as they are.
                    state.colorsList?.let {
                        view.applyGradient(this, it, state.buttonRadius)
                    }
                }
            }
        }
    }

    private class BlockingProgressBinder(
        private val view: PaywallViewImpl
    ) : ModelRenderer<PaywallContract.Model> {
        /**
         * Kept as a nullable Boolean so that a first model with false still sets visibility,
         * instead of matching an unset false.
         */
        private var cachedBlocking: Boolean? = null

        override fun render(model: PaywallContract.Model) {
            val inBlocking = model.inBlockingProgress

            val inBlockingCache = cachedBlocking
            cachedBlocking = inBlocking

            if (inBlockingCache == null || inBlocking != inBlockingCache) {
                view.blockingView.isVisible = inBlocking
            }
        }
    }

    private class BackgroundBinder(
        private val view: PaywallViewImpl
    ) : ModelRenderer<PaywallContract.Model> {
        private var cachedBackgroundUrl: Any? = null

        override fun render(model: PaywallContract.Model) {
            val backgroundUrl = model.backgroundUrl

            val backgroundUrlCache = cachedBackgroundUrl
            cachedBackgroundUrl = backgroundUrl

            // An equal URL skips Glide entirely, so a reused model does not reload the background
            // image.
            if (backgroundUrlCache == null || backgroundUrl != backgroundUrlCache) {
                view.loadBackground(backgroundUrl)
            }
        }
    }
}
