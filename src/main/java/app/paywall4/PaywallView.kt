/*
 * Connects the paywall screen's views to PaywallContract. Toolbar, subscribe-button and
 * tariff-pager input becomes Action events through emitEvent. The init block builds a list adapter
 * from banner, tariff-pager and footer delegates, then wires listeners, insets, layout and
 * spacing. getRenderer creates the composite binder lazily on first use and reuses it afterwards.
 * Every Model goes through that binder to one binder per model field, and each remembers the last
 * value it applied.
 */
package app.paywall4

import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.paywall4.PaywallContract.Model
import adapter.BannerAdapter
import adapter.ListItem
import co.telralio.subscriptions.paywall.impl.R
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import binding.BinderList
import iq.BaseMviView
import iq.ModelRenderer
import feed.diff.ExtraElementItemDiffCallback
import kotlin.reflect.KMutableProperty0
import paywall.adapters.BannerDelegate
import paywall.adapters.FooterDelegates
import paywall.adapters.TariffPagerDelegates
import app.androidutil.DimensUtils
import app.widget.SliderAdapterItemPw3 as SliderItem
import app.widget.SubscribeButtonState
import decoration.SpacingItemDecoration
import lazyinit.LazyFactory

class PaywallView(root: View) : BaseMviView<PaywallContract.Model, PaywallContract.Action>(),
    PaywallContract {

    private val adapter: BannerAdapter
    private val recycler: RecyclerView = root.findViewById(R.id.f)
    private val toolbar: Toolbar = root.findViewById(R.id.h)
    private val subscribeButton: AppCompatTextView = root.findViewById(R.id.i)
    private val privacyView: TextView = root.findViewById(R.id.v)
    /**
     * Shown while the model reports blocking progress and set to GONE otherwise, via
     * BlockingViewBinder.
     */
    private val blockingView: View = root.findViewById(R.id.b)
    /**
     * Holds the single composite renderer; createBinder runs only when getRenderer first reads the
     * value.
     */
    private val binderHolder = LazyFactory.create { createBinder() }

    init {
        // The three tariff-pager lambdas turn a page change, a feature click and a period click
        // into their matching Action, passing the tariff, feature or period through.
        adapter = BannerAdapter(
            setOf(
                BannerDelegate.create(),
                TariffPagerDelegates.create(
                    { emitEvent(PaywallContract.Action.OnPageSelected(it)) },
                    { emitEvent(PaywallContract.Action.OnFeatureClicked(it)) },
                    { emitEvent(PaywallContract.Action.OnPeriodClicked(it)) }
                ),
                FooterDelegates.create()
            ),
            ExtraElementItemDiffCallback()
        )
        // Adds top padding to the toolbar equal to the one inset type enabled in this flag list,
        // so the toolbar content clears that system area.
        Insetter.builder().paddingTop(
            windowInsetTypesOf(
                false,
                false,
                true,
                false,
                false,
                false,
                false,
                false
            )
        ).applyToView(
            toolbar
        )
        toolbar.setNavigationOnClickListener { emitEvent(PaywallContract.Action.OnBackClicked) }
        subscribeButton.setOnClickListener { emitEvent(PaywallContract.Action.OnSubscribeClicked) }
        // Without a movement method, link spans in the privacy text would show but not respond to
        // taps.
        privacyView.movementMethod = LinkMovementMethod.getInstance()
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(root.context)
        setupItemDecoration()
    }

    private fun setupItemDecoration() {
        // Spacing of 12 dp is converted to pixels for the device density; slider items get no
        // spacing because they are listed as exclusions.
        val spaceH = DimensUtils.dpToPx(12)
        recycler.addItemDecoration(
            SpacingItemDecoration(
                spacing = spaceH,
                exclusions = setOf(SliderItem::class)
            )
        )
    }

    override fun getRenderer(): ModelRenderer<PaywallContract.Model> {
        return binderHolder.value
    }

    private fun createBinder(): ModelRenderer<PaywallContract.Model> {
        return object : CompositeBinder() {
            init {
                // The bound reference adapter::items lets ItemsBinder assign lists straight to
                // this adapter's items property without knowing the adapter type.
                renderers.add(ItemsBinder(adapter::items))
                renderers.add(PrivacyBinder())
                renderers.add(ButtonBinder())
                renderers.add(BlockingViewBinder())
            }
        }
    }

    // Passes each model to every registered binder
    private open class CompositeBinder: BinderList<PaywallContract.Model>(),
        ModelRenderer<Model> {
        /**
         * Binders run in the order createBinder added them: items, privacy, button, then blocking
         * view.
         */
        override fun render(model: Model) {
            for (binder in renderers) {
                binder.render(model)
            }
        }
    }



    // Each binder below touches its view only when its part of the model has changed
    private class ItemsBinder(
        private val property: KMutableProperty0<List<ListItem>>
    ) : ModelRenderer<Model> {
        /**
         * Starts as null so the first model's items are always pushed to the adapter.
         */
        private var lastItems: List<ListItem>? = null

        override fun render(model: Model) {
            val itemsValue = model.items
            val prevItemValue = lastItems
            lastItems = itemsValue
            // Uses list equality, not identity: a new list with equal elements, such as [A, B]
            // after [A, B], skips the adapter update, while [A, C] triggers it.
            if (prevItemValue == null || itemsValue != prevItemValue) {
                property.set(itemsValue)
            }
        }
    }

    /**
     * Inner rather than nested because it writes to the outer privacyView directly; ItemsBinder
     * instead receives its target as a property reference.
     */
    private inner class PrivacyBinder : ModelRenderer<Model> {
        private var lastPrivacy: Spanned? = null

        override fun render(model: Model) {
            val privacyValue = model.privacy
            val prevValue = lastPrivacy
            lastPrivacy = privacyValue
            if (prevValue == null || privacyValue != prevValue) {
                privacyView.text = privacyValue
            }
        }
    }

    private inner class ButtonBinder : ModelRenderer<Model> {
        private var lastButtonState: SubscribeButtonState? = null

        override fun render(model: Model) {
            val buttonStateValue = model.subscribeButtonState
            val prevValue = lastButtonState
            lastButtonState = buttonStateValue
            if (prevValue == null || buttonStateValue != prevValue) {
                subscribeButton.isEnabled = buttonStateValue.isEnabled()
                subscribeButton.setTextColor(buttonStateValue.getTextColor())
                // The background is replaced only when the state supplies one; a null keeps
                // whatever background the button already has.
                buttonStateValue.getBackgroundColor()
                    ?.let { subscribeButton.background = it }
            }
        }
    }

    private inner class BlockingViewBinder : ModelRenderer<Model> {
        private var lastInBlockingProgress: Boolean? = null

        override fun render(model: Model) {
            val inBlockingProgressValue = model.inBlockingProgress
            val prevValue = lastInBlockingProgress
            lastInBlockingProgress = inBlockingProgressValue
            if (prevValue == null || inBlockingProgressValue != prevValue) {
                // GONE rather than INVISIBLE, so a hidden blocking view takes no layout space.
                blockingView.visibility = if (inBlockingProgressValue) View.VISIBLE else View.GONE
            }
        }
    }
}
