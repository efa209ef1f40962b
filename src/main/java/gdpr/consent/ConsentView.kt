package gdpr.consent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import app.delegates.EmptyDelegates
import app.delegates.IconDelegates
import app.delegates.ImageDelegate
import app.delegates.LinkTextDelegate
import app.delegates.RichTextDelegates
import app.delegates.ShowMoreDelegates
import app.delegates.SimpleTextDelegate
import app.delegates.SwitchDelegates
import app.delegates.SwitchItemDelegate
import app.delegates.TextBlockDelegates
import app.delegates.TextItemDelegate
import app.delegates.TintedIconDelegates
import app.delegates.TwoTextDelegate
import app.adapteritems.BlockModels
import app.adapteritems.CharSequenceAdapterItem
import app.adapteritems.ConsentOptionItem
import app.adapteritems.EmptyAdapterItem
import app.adapteritems.HeaderAdapterItem
import app.adapteritems.IndexedAdapterItem
import app.adapteritems.LinkItems
import app.adapteritems.MoreAdapterItem
import app.adapteritems.SpannedAdapterItem
import app.adapteritems.StringAdapterItem
import app.adapteritems.SwitchItemModel
import consentlist.ConsentDiffCallback
import consentlist.MarginItemDecoration
import decoration.HeaderDividerDecoration
import dimens.toPx
import insets.InsetsApplier
import dev.chrisbanes.insetter.windowInsetTypesOf as insetTypesOf
import kotlin.reflect.KMutableProperty0
import lazyinit.LazyFactory
import adapter.BannerAdapter
import adapter.ListItem
import mobi.garlavel.gdpr.R
import mobi.garlavel.gdpr.shared.R as SharedR
import iq.BaseMviView
import iq.ModelRenderer
import mvibinder.BinderList

/**
 * Renders Model.items into a delegate-based list and turns toolbar, list and action-button clicks
 * into Events.
 */
class ConsentView(root: View) : BaseMviView<ConsentContract.Model, ConsentContract.Event>(), ConsentContract {

    private val toolbar = root.findViewById<MaterialToolbar>(R.id.toolbar)
    private val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)

    private val firstActionView = root.findViewById<View>(R.id.first_action)
    private val secondActionView = root.findViewById<View>(R.id.second_action)

    /**
     * Two switch delegates emit the same ToggleClicked event, one with an id and one with a
     * position.
     */
    private val adapter: BannerAdapter = BannerAdapter(
        diffCallback = ConsentDiffCallback(),
        delegates =
        setOf(
            ShowMoreDelegates.createShowMoreDelegate { type ->
                emitEvent(ConsentContract.Event.ShowMoreClicked(type))
            },
            TextBlockDelegates.createSecondBlockDelegate(),
            TextBlockDelegates.createThirdBlockDelegate(),
            TextBlockDelegates.createFirstBlockDelegate(),

            RichTextDelegates.createDelegate(),
            TwoTextDelegate.createDelegate(),
            TextItemDelegate.createTextDelegate(),
            SwitchItemDelegate.createDelegate { type, id, isChecked ->
                emitEvent(ConsentContract.Event.ToggleClicked(type, id, isChecked))
            },

            IconDelegates.createDelegate(),
            SimpleTextDelegate.createDelegate(),
            SwitchDelegates.createSwitchDelegate { type, position, isChecked ->
                emitEvent(ConsentContract.Event.ToggleClicked(type, position, isChecked))
            },
            TintedIconDelegates.createDelegate(),
            ImageDelegate.createDelegate(),
            LinkTextDelegate.createDelegate(),
            EmptyDelegates.createDelegate(),
        )
    )

    /**
     * buildRenderer runs on the first read of renderer, not while the view is constructed.
     */
    private val lazyRenderer = LazyFactory.create {
        buildRenderer()
    }

    override val renderer: ModelRenderer<ConsentContract.Model>
        get() = lazyRenderer.value

    init {
        firstActionView.setOnClickListener {
            emitEvent(ConsentContract.Event.PrimaryActionClicked)
        }

        secondActionView.setOnClickListener {
            emitEvent(ConsentContract.Event.SecondaryActionClicked)
        }

        toolbar.title = root.context.getString(SharedR.string.consent_screen_title)

        toolbar.setNavigationOnClickListener {
            emitEvent(ConsentContract.Event.NavigateUpClicked)
        }

        // Adds 24 below headers and FirstBlock footers, with no extra space before or after
        // dividers.
        recyclerView.addItemDecoration(
            HeaderDividerDecoration(
                headerBottomMargin = 24.toPx(),
                dividerBottomMargin = 24.toPx(),
                spaceBeforeDivider = 0.toPx(),
                spaceAfterDivider = 0.toPx(),
                typesWithBottomHeaderMargin = setOf(
                    HeaderAdapterItem::class,
                    BlockModels.FirstBlockModel.FooterItem::class
                )
            )
        )

        // Each MarginItemDecoration covers only its itemTypes; this group gets 24 left and 12
        // bottom.
        recyclerView.addItemDecoration(
            MarginItemDecoration(
                leftMargin = 24.toPx(),
                lastLeftMargin = 24.toPx(),
                bottomMargin = 12.toPx(),
                lastBottomMargin = 12.toPx(),
                itemTypes = setOf(
                    BlockModels.FirstBlockModel.CaptionItem::class,
                    BlockModels.FirstBlockModel.TitleItem::class,
                    SwitchItemModel.SwitchHeaderItem::class
                )
            )
        )

        // StringAdapterItem rows sit tighter, with 4 bottom instead of 12.
        recyclerView.addItemDecoration(
            MarginItemDecoration(
                leftMargin = 24.toPx(),
                lastLeftMargin = 24.toPx(),
                bottomMargin = 4.toPx(),
                lastBottomMargin = 4.toPx(),
                itemTypes = setOf(
                    StringAdapterItem.TitleItem::class,
                    StringAdapterItem.TextItem::class
                )
            )
        )

        // Switch rows also get a 12 right margin, unlike the caption and title group.
        recyclerView.addItemDecoration(
            MarginItemDecoration(
                leftMargin = 24.toPx(),
                lastLeftMargin = 24.toPx(),
                rightMargin = 12.toPx(),
                lastRightMargin = 12.toPx(),
                bottomMargin = 12.toPx(),
                lastBottomMargin = 12.toPx(),
                itemTypes = setOf(
                    SwitchItemModel.SwitchItem::class,
                )
            )
        )

        // Headers, check rows and show-more rows share 24 left, 12 right and 12 bottom.
        recyclerView.addItemDecoration(
            MarginItemDecoration(
                leftMargin = 24.toPx(),
                lastLeftMargin = 24.toPx(),
                bottomMargin = 12.toPx(),
                lastBottomMargin = 12.toPx(),
                rightMargin = 12.toPx(),
                lastRightMargin = 12.toPx(),
                itemTypes = setOf(
                    BlockModels.SecondBlockModel.HeaderItem::class,
                    BlockModels.SecondBlockModel.SubHeaderItem::class,

                    ConsentOptionItem.CheckHeaderItem::class,
                    ConsentOptionItem.CheckItem::class,

                    MoreAdapterItem.TitleItem::class,
                    MoreAdapterItem.TextItem::class
                )
            )
        )

        // Same margins as the group above, for spacers, dividers, spanned text and links.
        recyclerView.addItemDecoration(
            MarginItemDecoration(
                leftMargin = 24.toPx(),
                lastLeftMargin = 24.toPx(),
                bottomMargin = 12.toPx(),
                lastBottomMargin = 12.toPx(),
                rightMargin = 12.toPx(),
                lastRightMargin = 12.toPx(),
                itemTypes = setOf(
                    EmptyAdapterItem.Spacer::class,
                    EmptyAdapterItem.Divider::class,

                    SpannedAdapterItem.TitleItem::class,
                    SpannedAdapterItem.TextItem::class,

                    LinkItems.LinkItem::class,
                    LinkItems.LinkTitleItem::class
                )
            )
        )

        // Text-only rows with 24 left and 12 bottom, no right margin.
        recyclerView.addItemDecoration(
            MarginItemDecoration(
                leftMargin = 24.toPx(),
                lastLeftMargin = 24.toPx(),
                bottomMargin = 12.toPx(),
                lastBottomMargin = 12.toPx(),
                itemTypes = setOf(
                    BlockModels.ThirdBlockModel.TitleItem::class,
                    BlockModels.ThirdBlockModel.TextItem::class,

                    CharSequenceAdapterItem.TitleItem::class,
                    CharSequenceAdapterItem.TextItem::class,

                    IndexedAdapterItem.TitleItem::class,
                    IndexedAdapterItem.TextItem::class
                )
            )
        )

        // Notes are the only group with no left margin, while keeping 12 right and 12 bottom.
        recyclerView.addItemDecoration(
            MarginItemDecoration(
                leftMargin = 0.toPx(),
                lastLeftMargin = 0.toPx(),
                rightMargin = 12.toPx(),
                lastRightMargin = 12.toPx(),
                bottomMargin = 12.toPx(),
                lastBottomMargin = 12.toPx(),
                itemTypes = setOf(
                    CharSequenceAdapterItem.NoteItem::class
                )
            )
        )

        recyclerView.adapter = adapter
        // With no item animator, list updates appear at once without change animations.
        recyclerView.itemAnimator = null

        // The status bar inset pads the root, while the navigation bar inset is applied as margin.
        InsetsApplier.builder()
            .padding(insetTypesOf(statusBars = true))
            .margin(insetTypesOf(navigationBars = true))
            .applyToView(root)
    }

    /**
     * renderers() holds one binder here; further renderers appended to it are run on every render.
     */
    private fun buildRenderer() = CompositeRenderer().apply {
        renderers() += ItemsBinder(adapter::items)
    }

    private class CompositeRenderer :
        BinderList<ConsentContract.Model>(),
        ModelRenderer<ConsentContract.Model> {

        override fun render(model: ConsentContract.Model) {
            renderers().forEach { it.render(model) }
        }
    }

    /**
     * Writes model.items into the bound property, here adapter.items, only when the list differs
     * from the last one rendered.
     */
    private class ItemsBinder(private val property: KMutableProperty0<List<ListItem>>) : ModelRenderer<ConsentContract.Model> {

        private var previousItems: List<ListItem>? = null

        override fun render(model: ConsentContract.Model) {
            val newItems = model.items
            val oldItems = previousItems

            // Recorded before the check, so the next render compares against this model's list.
            previousItems = newItems

            // Leave the adapter untouched when the items did not change
            if (oldItems != null && newItems == oldItems) return

            // The first render always sets the items, even an empty list, because previousItems
            // starts as null; equality is list equals, element by element in order.
            property.set(newItems)
        }
    }
}
