/*
 * Renders the paywall Model into a reversed RecyclerView and a blocking overlay, and turns clicks
 * from the list delegates and the toolbar's back button into PaywallContract actions through
 * emitEvent. Construction finds the views and builds the adapter from a set of item delegates;
 * init then wires the toolbar, layout manager and spacing. getRenderer returns a composite that
 * runs two renderers on each model: one pushes the item list into the adapter, the other toggles
 * the blocking view. Each remembers its last value, so unchanged parts are not reapplied.
 */
package billing.paywall

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.paywall.PaywallContract.Action
import billing.paywall.PaywallContract.Action.OnBackClicked
import billing.paywall.PaywallContract.Action.OnFeatureClicked
import billing.paywall.PaywallContract.Action.OnFeedbackClicked
import billing.paywall.PaywallContract.Action.OnPageSelected
import billing.paywall.PaywallContract.Action.OnPeriodClicked
import billing.paywall.PaywallContract.Action.OnSubscribeClicked
import billing.paywall.PaywallContract.Model
import co.telralio.subscriptions.paywall.impl.R
import decoration.SpacingItemDecoration
import app.paywall.ui.buttonDelegate as createButtonDelegate
import app.paywall.ui.BannerDelegate.createDelegate
import app.paywall.ui.PeriodPlansDelegate.createPlansDelegate
import app.paywall.ui.feedbackDelegate
import app.paywall.ui.GradientButtonDelegate.createButtonDelegate as subscribeButtonDelegate
import app.paywall.ui.tariffPagerDelegate
import app.androidutil.DimensUtils.dp
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import explore.items.ItemDiffCallback
import kotlin.reflect.KMutableProperty0
import lazyinit.LazyValue
import lazyinit.lazyValue
import app.slider.ButtonAdapterItemPw2 as ButtonAdapterItem
import app.slider.DescriptionAdapterItemPw2 as DescriptionAdapterItem
import app.slider.PeriodAdapterItemPw2 as PeriodAdapterItem
import app.slider.TabSliderItem
import adapter.BannerAdapter
import adapter.ListItem

internal class PaywallView(root: View) : iq.BaseMviView<Model, Action>(), PaywallContract {
    private val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    private val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    private val blockingView: View = root.findViewById(R.id.blockingView)
    /**
     * Each delegate given a callback maps its click or page change to exactly one Action; the
     * banner and plain button delegates get no callback and emit nothing.
     */
    private val adapter: BannerAdapter = BannerAdapter(
        setOf(
            createDelegate(),
            createPlansDelegate { period -> emitEvent(OnPeriodClicked(period)) },
            tariffPagerDelegate({ emitEvent(OnPageSelected(it)) }, { emitEvent(OnFeatureClicked(it)) }),
            feedbackDelegate { emitEvent(OnFeedbackClicked) },
            createButtonDelegate(),
            subscribeButtonDelegate { emitEvent(OnSubscribeClicked) }
        ),
        ItemDiffCallback()
    )

    /**
     * The composite is created inside lazyValue and read through getRenderer, so both binders wrap
     * the adapter built above; ItemsBinder gets a property reference so it can assign
     * adapter.items itself.
     */
    private val lazyBinder: LazyValue<iq.ModelRenderer<Model>> = lazyValue {
        CompositeBinder().apply {
            renderers.add(ItemsBinder(adapter::items))
            renderers.add(VisibilityBinder())
        }
    }

    override fun getRenderer(): iq.ModelRenderer<Model> = lazyBinder.value

    init {
        // Pads the toolbar's top by the selected window insets, so its content sits below the area
        // those insets cover.
        Insetter.builder().paddingTop(windowInsetTypesOf(false, false, true))
            .applyToView(toolbar)

        toolbar.setNavigationOnClickListener { emitEvent(OnBackClicked) }

        recyclerView.adapter = adapter
        // reverseLayout places the first item at the bottom and fills upward, so the model's list
        // order runs bottom to top on screen.
        recyclerView.layoutManager = LinearLayoutManager(root.context).apply {
            reverseLayout = true
        }

        addItemDecorations()
    }

    /**
     * Each decoration is given a single item class in types, so spacing is set per item kind; the
     * dp sizes are computed once here and shared.
     */
    private fun addItemDecorations() {
        val space8 = dp(8)
        val space16 = dp(16)
        val space12 = dp(12)
        val space24 = dp(24)

        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                bottomItemSpacing = space16,
                bottom = space16,
                left = space16, right = space16,
                top = space16,
                types = setOf(ButtonAdapterItem::class)
            )
        )
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                bottomItemSpacing = space24,
                left = 0, right = 0,
                top = space12,
                bottom = 0,
                types = setOf(DescriptionAdapterItem::class)
            )
        )
        // Period and tab slider decorations set only horizontal spacing, plus a zero top for
        // periods, leaving the other sides to the decoration's defaults.
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                left = space8, right = space8,
                top = 0,
                types = setOf(PeriodAdapterItem::class)
            )
        )
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                left = space12, right = space12,
                types = setOf(TabSliderItem::class)
            )
        )
    }

    private class CompositeBinder : binding.BinderList<Model>(), iq.ModelRenderer<Model> {
        override fun render(model: Model) {
            renderers.forEach { it.render(model) }
        }
    }

    private class ItemsBinder(private val items: KMutableProperty0<List<ListItem>>) :
        iq.ModelRenderer<Model> {
        /**
         * Null until the first render, which forces the first list to be applied even when it is
         * empty.
         */
        private var lastItems: List<ListItem>? = null

        override fun render(model: Model) {
            val newItems = model.items
            val oldItems = lastItems
            lastItems = newItems
            // Uses list equality, so a new but equal list is skipped: rendering [A, B] twice sets
            // items once, then rendering [A] sets them again.
            if (oldItems == null || newItems != oldItems) {
                items.set(newItems)
            }
        }
    }

    private inner class VisibilityBinder : iq.ModelRenderer<Model> {
        private var lastBlockingYesNo: Boolean? = null

        override fun render(model: Model) {
            val newBlockingYesNo = model.inBlockingProgress
            val oldBlockingYesNo = lastBlockingYesNo
            lastBlockingYesNo = newBlockingYesNo
            if (oldBlockingYesNo == null || newBlockingYesNo != oldBlockingYesNo) {
                // Renders with inBlockingProgress true, true, false give VISIBLE, no change, then
                // GONE; GONE also takes the overlay out of layout.
                blockingView.visibility = if (newBlockingYesNo) View.VISIBLE else View.GONE
            }
        }
    }
}
