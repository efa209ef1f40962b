/*
 * Binds the premium screen's layout to the MVI contract. Delegate adapters inside one list adapter
 * turn row clicks into Actions. Each rendered Model passes through a composite renderer, whose
 * single binder writes the items into that adapter. The init block pads the toolbar below the
 * status bar, turns navigation clicks into back actions and attaches spacing decorations chosen by
 * item type to the list.
 */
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
import decoration.SpacingItemDecoration
import explore.items2.ItemDiffCallback
import explore.items2.RoundedCornerDecoration
import kotlin.reflect.KMutableProperty0
import adapter.BannerAdapter
import adapter.ListItem
import iq.BaseMviView
import iq.ModelRenderer
import premium.ui.PremiumContract.Action
import premium.ui.PremiumContract.Model
import profile.delegates.createButtonAdapter
import profile.delegates.createFeatureAdapter
import profile.delegates.createLinkAdapter
import profile.delegates.createPlaceholderAdapter
import profile.delegates.createBadgeAdapter
import profile.delegates.createBioAdapter
import profile.delegates.createColorAdapter
import profile.delegates.createIconAdapter

class PremiumView(root: View) : BaseMviView<Model, Action>(), PremiumContract {

    private val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)
    private val toolbar = root.findViewById<Toolbar>(R.id.toolbar)

    /**
     * Each delegate's click callback only emits the matching Action, and the feature delegate
     * forwards the clicked Feature inside OnFeatureClicked.
     */
    private val store = BannerAdapter(
        setOf(
            createFeatureAdapter { emitEvent(Action.OnFeatureClicked(it)) },
            createPlaceholderAdapter(),
            createButtonAdapter { emitEvent(Action.OnFeedbackClicked) },
            createIconAdapter { emitEvent(Action.ChangeAppIconClicked) },
            createBadgeAdapter { emitEvent(Action.ChangeBadgeClicked) },
            createColorAdapter { emitEvent(Action.ChangeGarviVoClicked) },
            createBioAdapter { emitEvent(Action.ChangeZenraDorClicked) },
            createLinkAdapter { emitEvent(Action.OnUpgradeClicked) },
        ),
        ItemDiffCallback(),
    )

    /**
     * The binder holds a reference to the adapter's items property, so rendering a model assigns
     * store.items directly. Any renderers added later run after it, in list order.
     */
    private val renderer: ModelRenderer<Model> = CompositeRenderer().also {
        with(it.renderers) {
            add(ModelBinder(store::items))
        }
    }

    override fun getRenderer(): ModelRenderer<Model> = renderer

    /**
     * Runs once at construction, after the property initializers above, so store and toolbar
     * already exist here.
     */
    init {
        val builder = Insetter.builder().paddingTop(
            windowInsetTypesOf(
                statusBars = true,
            ),
        )
        builder.applyToView(toolbar)

        // The navigation button only reports back as an Action and finishes nothing itself.
        toolbar.setNavigationOnClickListener {
            emitEvent(Action.OnBackClicked)
        }
        recyclerView.apply {
            adapter = store
            addItemDecoration(RoundedCornerDecoration(root))

            // Spacing decorations are scoped by item class, so these 1 dp top and bottom gaps
            // apply only to the four UserDecoration row types.
            addItemDecoration(
                SpacingItemDecoration(
                    left = 0,
                    top = DimensUtils.dpToPx(1),
                    right = 0,
                    bottom = DimensUtils.dpToPx(1),
                    types = setOf(
                        UserDecoration.Badge::class,
                        UserDecoration.AppIcon::class,
                        UserDecoration.GarviVo::class,
                        UserDecoration.ZenraDor::class,
                    ),
                ),
            )

            addItemDecoration(
                SpacingItemDecoration(
                    left = DimensUtils.dpToPx(4),
                    right = DimensUtils.dpToPx(4),
                    types = setOf(
                        FeatureAdapterItem::class,
                    ),
                ),
            )

            // Placeholder rows get 16 dp sides with 12 dp above and below, wider than the 4 dp
            // sides given to feature rows.
            addItemDecoration(
                SpacingItemDecoration(
                    left = DimensUtils.dpToPx(16),
                    right = DimensUtils.dpToPx(16),
                    top = DimensUtils.dpToPx(12),
                    bottom = DimensUtils.dpToPx(12),
                    types = setOf(
                        PlaceholderAdapterItem::class,
                    ),
                ),
            )

            addItemDecoration(
                SpacingItemDecoration(
                    left = DimensUtils.dpToPx(20),
                    right = DimensUtils.dpToPx(20),
                    top = DimensUtils.dpToPx(5),
                    bottom = DimensUtils.dpToPx(5),
                    types = setOf(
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
         * Stays null until the first render, so the first model's items are always pushed, even
         * when that list is empty.
         */
        private var lastItems: List<ListItem>? = null

        override fun render(model: Model) {
            val items = model.items
            val oldItems = lastItems
            // Recorded before the comparison, so the next render is checked against this model's
            // list.
            lastItems = items
            // List equality is structural, so a new list holding equal items in the same order
            // skips the adapter assignment.
            if (oldItems == null || items != oldItems) property.set(items)
        }
    }

    private class CompositeRenderer : ModelRenderer<Model>, BinderList<Model>() {
        override fun render(model: Model) {
            // Each renderer gets the same model, one after another, in stored order.
            this.renderers.forEach { it.render(model) }
        }
    }
}
