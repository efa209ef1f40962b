package premium.ui

import adapter.item.FeatureAdapterItem
import adapter.item.LoadingAdapterItem
import adapter.item.PlaceholderAdapterItem
import adapter.item.UserDecoration
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.androidutil.DimensUtils
import binding.BinderList
import co.telralio.subscriptions.synonix.impl.R
import explore.items.ItemSpacingDecoration
import explore.items2.ItemDiffCallback
import explore.items2.RoundedCornerDecoration
import kotlin.reflect.KMutableProperty0
import adapter.BannerAdapter
import adapter.ListItem
import iq.BaseMviView
import iq.ModelRenderer
import premium.ui.PremiumContract.Action
import premium.ui.PremiumContract.Model
import profile.delegates.ButtonDelegates
import profile.delegates.FeatureDelegates
import profile.delegates.LinkDelegates
import profile.delegates.PlaceholderDelegates
import profile.delegates.ProfileDelegates

class PremiumView(root: View) : BaseMviView<Model, Action>(), PremiumContract {

    private val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)
    private val toolbar = root.findViewById<Toolbar>(R.id.toolbar)

    /**
     * Each delegate turns a tap on its row type into exactly one Action, so the view never handles
     * clicks itself.
     */
    private val store = BannerAdapter(
        setOf(
            FeatureDelegates.createFeatureAdapter { emitEvent(Action.OnFeatureClicked(it)) },
            PlaceholderDelegates.createPlaceholderAdapter(),
            ButtonDelegates.createButtonAdapter { emitEvent(Action.OnFeedbackClicked) },
            ProfileDelegates.createIconAdapter { emitEvent(Action.ChangeAppIconClicked) },
            ProfileDelegates.createBadgeAdapter { emitEvent(Action.ChangeBadgeClicked) },
            ProfileDelegates.createColorAdapter { emitEvent(Action.ChangeGarviVoClicked) },
            ProfileDelegates.createBioAdapter { emitEvent(Action.ChangeZenraDorClicked) },
            LinkDelegates.createLinkAdapter { emitEvent(Action.OnUpgradeClicked) },
        ),
        ItemDiffCallback(),
    )

    /**
     * The renderer only forwards the model's items to store.items; further binders go into the
     * same list.
     */
    override val renderer: ModelRenderer<Model> = CompositeRenderer().also {
        with(it.binders()) {
            add(ModelBinder(store::items))
        }
    }

    init {
        val builder = Insetter.builder().paddingTop(
            windowInsetTypesOf(
                statusBars = true,
            ),
        )
        builder.applyToView(toolbar)

        // The navigation icon emits OnBackClicked; the view never closes the screen on its own.
        toolbar.setNavigationOnClickListener {
            emitEvent(Action.OnBackClicked)
        }
        recyclerView.apply {
            adapter = store
            addItemDecoration(RoundedCornerDecoration(root))

            // Decorations apply in the order added. Each spacing block is given only the item
            // classes it targets, here the four profile rows with 1dp above and below.
            addItemDecoration(
                ItemSpacingDecoration(
                    start = 0,
                    top = DimensUtils.dpToPx(1),
                    end = 0,
                    bottom = DimensUtils.dpToPx(1),
                    cornersFromPredicate = setOf(
                        UserDecoration.Badge::class,
                        UserDecoration.AppIcon::class,
                        UserDecoration.GarviVo::class,
                        UserDecoration.ZenraDor::class,
                    ),
                ),
            )

            // Feature rows get only 4dp side insets; top and bottom use the decoration's defaults.
            addItemDecoration(
                ItemSpacingDecoration(
                    start = DimensUtils.dpToPx(4),
                    end = DimensUtils.dpToPx(4),
                    cornersFromPredicate = setOf(
                        FeatureAdapterItem::class,
                    ),
                ),
            )

            addItemDecoration(
                ItemSpacingDecoration(
                    start = DimensUtils.dpToPx(16),
                    end = DimensUtils.dpToPx(16),
                    top = DimensUtils.dpToPx(12),
                    bottom = DimensUtils.dpToPx(12),
                    cornersFromPredicate = setOf(
                        PlaceholderAdapterItem::class,
                    ),
                ),
            )

            addItemDecoration(
                ItemSpacingDecoration(
                    start = DimensUtils.dpToPx(20),
                    end = DimensUtils.dpToPx(20),
                    top = DimensUtils.dpToPx(5),
                    bottom = DimensUtils.dpToPx(5),
                    cornersFromPredicate = setOf(
                        LoadingAdapterItem::class,
                    ),
                ),
            )
        }
    }

    // Pushes the model's items into the adapter only when they differ from the last ones.
    private class ModelBinder(
        private val property: KMutableProperty0<List<ListItem>>,
    ) : ModelRenderer<Model> {
        /**
         * Null until the first render, so the first model always reaches the adapter, even with an
         * empty list.
         */
        private var lastItems: List<ListItem>? = null

        override fun render(model: Model) {
            val items = model.items
            val oldItems = lastItems
            // Recorded before comparing, so it always holds the latest model's list.
            lastItems = items
            // List equality compares elements, so a new but equal list does not reassign
            // store.items.
            if (oldItems == null || items != oldItems) property.set(items)
        }
    }

    private class CompositeRenderer : ModelRenderer<Model>, BinderList<Model>() {
        override fun render(model: Model) {
            // Binders render in the order they were added.
            this.binders().forEach { it.render(model) }
        }
    }
}
