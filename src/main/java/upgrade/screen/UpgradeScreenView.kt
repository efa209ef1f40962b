/*
 * Binds the upgrade screen layout to the MVI contract in both directions. User input leaves
 * through emitEvent as actions: a tariff click becomes OnPlanClicked, the upgrade button sends
 * OnChangePlanClicked and toolbar navigation sends OnBackClicked. Models come in through
 * getRenderer, whose CompositeRenderer passes each model to three binders. Those binders feed the
 * items into the adapter, set the button's enabled state and toggle the progress view. Each binder
 * remembers the last value it saw and skips the write when that value has not changed.
 */
package upgrade.screen

import adapter.BannerAdapter
import adapter.ListItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.androidutil.DimensUtils
import app.tariff.diff.TariffDiffCallback
import binding.BinderList
import co.telralio.subscriptions.upgrade.impl.R
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import decoration.SpacingItemDecoration
import ui.subscriptions.adapters.DetailsDelegates
import ui.subscriptions.adapters.LinkDelegates
import ui.subscriptions.adapters.TariffDelegates
import ui.subscriptions.adapters.TextDelegates
import kotlin.reflect.KMutableProperty0
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import iq.BaseMviView
import iq.ModelRenderer
import ui.adapter.item2.CancelAdapterItem
import ui.adapter.item2.HeaderAdapterItem
import ui.adapter.item2.PlanAdapterItem
import ui.adapter.item2.TitleAdapterItem
import upgrade.screen.UpgradeContract.Action.OnBackClicked
import upgrade.screen.UpgradeContract.Action.OnChangePlanClicked
import upgrade.screen.UpgradeContract.Action.OnPlanClicked
import lazyinit.LazyFactory

internal class UpgradeScreenView(root: View) :
    BaseMviView<UpgradeContract.Model, UpgradeContract.Action>(),
    UpgradeContract {
    private val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    private val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    private val upgradeButton: View = root.findViewById(R.id.upgrade_button)
    private val progressView: View = root.findViewById(R.id.progress)

    /**
     * The tariff delegate reports clicks to onPlanSelected, which wraps the chosen tariff and
     * period in an OnPlanClicked action.
     */
    private val adapter = BannerAdapter(
        setOf(
            DetailsDelegates.createDetailsDelegate(),
            TariffDelegates.createTariffDelegate(this::onPlanSelected),
            LinkDelegates.createLinkDelegate(this::onEmptyStateAction),
            TextDelegates.createTextDelegate()
        ),
        TariffDiffCallback()
    )

    private fun onPlanSelected(tariff: Tariff, period: Period) = emitEvent(OnPlanClicked(tariff, period))

    private fun onEmptyStateAction() {
    }

    /**
     * This block must run after toolbar, recyclerView, upgradeButton and adapter are initialised,
     * because it wires their listeners and attaches the adapter. The Insetter call pads the
     * toolbar's top by the status-bar inset.
     */
    init {
        Insetter.builder()
            .paddingTop(
                windowInsetTypesOf(statusBars = true)
            )
            .applyToView(toolbar)

        toolbar.setTitle(co.telralio.subscriptions.upgrade.api.R.string.upgrade_title)
        toolbar.setNavigationOnClickListener(this::onBackClick)
        upgradeButton.setOnClickListener(this::onChangePlanClick)
        recyclerView.adapter = adapter
        initDecorations()
    }

    /**
     * buildRenderer supplies the renderer through LazyFactory.create. Each binder inside it keeps
     * its last value, so skipping unchanged writes only works when the same renderer receives
     * successive models.
     */
    private val modelRenderer: ModelRenderer<UpgradeContract.Model> by LazyFactory.create { buildRenderer() }

    override fun getRenderer(): ModelRenderer<UpgradeContract.Model> = modelRenderer

    private fun onChangePlanClick(view: View) = emitEvent(OnChangePlanClicked)
    private fun onBackClick(view: View) = emitEvent(OnBackClicked)

    /**
     * Adds one SpacingItemDecoration per item class, and each one's types names a single class.
     * dpToPx converts 6, 16, 18, 24 and 34 dp. topSpacing is simply margin, so header and plan
     * items both get 16 dp on the left and top.
     */
    private fun initDecorations() {
        val gridSpacing: Int = DimensUtils.dpToPx(6)
        val margin: Int = DimensUtils.dpToPx(16)
        val topGroupSpacing: Int = DimensUtils.dpToPx(18)
        val topItemSpacing: Int = DimensUtils.dpToPx(24)
        val topTitleSpacing: Int = DimensUtils.dpToPx(34)
        val topSpacing = margin

        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                left = margin,
                right = topItemSpacing,
                rightItemSpacing = gridSpacing,
                top = topSpacing,
                bottom = topItemSpacing,
                bottomItemSpacing = gridSpacing,
                types = setOf(HeaderAdapterItem::class)
            )
        )

        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                left = margin,
                right = gridSpacing,
                top = topSpacing,
                bottom = gridSpacing,
                types = setOf(PlanAdapterItem::class)
            )
        )

        // Cancel items get 16 dp left and top, 18 dp right and bottom, and no item spacing.
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                left = topSpacing,
                right = topGroupSpacing,
                top = margin,
                bottom = topGroupSpacing,
                types = setOf(CancelAdapterItem::class)
            )
        )

        // Title items get 34 dp on the outer right and bottom edges and 18 dp between items.
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                left = topSpacing,
                right = topTitleSpacing,
                rightItemSpacing = topGroupSpacing,
                top = margin,
                bottom = topTitleSpacing,
                bottomItemSpacing = topGroupSpacing,
                types = setOf(TitleAdapterItem::class)
            )
        )
    }

    /**
     * The binders run in the order they are added here: items, then button enabled state, then
     * progress visibility.
     */
    private fun buildRenderer() = CompositeRenderer().apply {
        renderers.add(ItemsBinder(adapter::items))
        renderers.add(EnabledBinder(upgradeButton))
        renderers.add(ProgressBinder(progressView::isVisible))
    }

    /**
     * Writes the model's items into the adapter's items property. The first render always writes
     * because previousItems starts null. Later renders skip the write when the list equals the
     * previous one by ==, which compares elements structurally. previousItems is updated before
     * that check.
     */
    private class ItemsBinder(private val property: KMutableProperty0<List<ListItem>>) : ModelRenderer<UpgradeContract.Model> {
        private var previousItems: List<ListItem>? = null

        override fun render(model: UpgradeContract.Model) {
            val items = model.items
            val prevItems = previousItems
            previousItems = items
            if (prevItems != null && items == prevItems) return
            property.set(items)
        }
    }

    /**
     * Uses the same pattern for isBtnEnabled. For example, models with true, true, false set
     * isEnabled to true, skip the second write, then set false.
     */
    private class EnabledBinder(private val view: View) : ModelRenderer<UpgradeContract.Model> {
        private var previousEnabled: Boolean? = null

        override fun render(model: UpgradeContract.Model) {
            val enabled = model.isBtnEnabled
            val prevEnabled = previousEnabled
            previousEnabled = enabled
            if (prevEnabled != null && enabled == prevEnabled) return
            view.isEnabled = enabled
        }
    }

    /**
     * Sets progressView.isVisible through the property reference, and only on the first render or
     * when inProgress changes.
     */
    private class ProgressBinder(private val property: KMutableProperty0<Boolean>) : ModelRenderer<UpgradeContract.Model> {
        private var previousProgress: Boolean? = null

        override fun render(model: UpgradeContract.Model) {
            val inProgress = model.inProgress
            val prevInProgress = previousProgress
            previousProgress = inProgress
            if (prevInProgress != null && inProgress == prevInProgress) return
            property.set(inProgress)
        }
    }

    /**
     * Hands each model to every binder in renderers, and each binder decides whether to update its
     * view.
     */
    private class CompositeRenderer : BinderList<UpgradeContract.Model>(), ModelRenderer<UpgradeContract.Model> {
        override fun render(model: UpgradeContract.Model) {
            for (binder in renderers) {
                binder.render(model)
            }
        }
    }
}
