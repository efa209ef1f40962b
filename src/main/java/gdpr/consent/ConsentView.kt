/*
 * Renders the consent screen: a toolbar, two action buttons and a RecyclerView whose BannerAdapter
 * draws ListItems through a set of delegates. Button clicks, toolbar navigation, switch toggles
 * and show-more taps become ConsentContract events through emitEvent. Incoming Models reach the
 * screen through getRenderer, which lazily builds a composite renderer. That renderer's single
 * ItemsBinder writes the model's items into the adapter. Listeners, item decorations, the adapter
 * and window insets are all set up once in init.
 */
package gdpr.consent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import app.delegates.createEmptyDelegate
import app.delegates.createIconDelegate
import app.delegates.ImageDelegate
import app.delegates.LinkTextDelegate
import app.delegates.createRichTextDelegate
import app.delegates.createShowMoreDelegate
import app.delegates.SimpleTextDelegate
import app.delegates.createSwitchDelegate
import app.delegates.TextBlockDelegates
import app.delegates.createTextDelegate
import app.delegates.createTintedIconDelegate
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
import gdpr.list.BannerCallbacks
import decoration.PaddingItemDecoration
import decoration.HeaderDividerDecoration
import app.androidutil.DimensUtils
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import kotlin.reflect.KMutableProperty0
import lazyinit.LazyFactory
import adapter.BannerAdapter
import adapter.ListItem
import mobi.garlavel.gdpr.R
import mobi.garlavel.gdpr.shared.R as SharedR
import iq.BaseMviView
import iq.ModelRenderer
import binding.BinderList

class ConsentView(root: View) : BaseMviView<ConsentContract.Model, ConsentContract.Event>(), ConsentContract {

    private val toolbar = root.findViewById<MaterialToolbar>(R.id.toolbar)
    private val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)

    private val firstActionView = root.findViewById<View>(R.id.first_action)
    private val secondActionView = root.findViewById<View>(R.id.second_action)

    /**
     * The delegates decide how each ListItem is drawn. There are two switch delegates: one passes
     * a nullable id and the other passes a list position. Both send that value as
     * ToggleClicked.id, so the receiver gets either kind in the same field.
     */
    private val adapter: BannerAdapter = BannerAdapter(
        diffCallback = BannerCallbacks(),
        delegates =
        setOf(
            createShowMoreDelegate { type ->
                emitEvent(ConsentContract.Event.ShowMoreClicked(type))
            },
            TextBlockDelegates.createSecondBlockDelegate(),
            TextBlockDelegates.createThirdBlockDelegate(),
            TextBlockDelegates.createFirstBlockDelegate(),

            createRichTextDelegate(),
            TwoTextDelegate.createDelegate(),
            createTextDelegate(),
            createSwitchDelegate { type, id: Int?, isChecked ->
                emitEvent(ConsentContract.Event.ToggleClicked(type, id, isChecked))
            },

            createIconDelegate(),
            SimpleTextDelegate.createDelegate(),
            createSwitchDelegate { type, position: Int, isChecked ->
                emitEvent(ConsentContract.Event.ToggleClicked(type, position, isChecked))
            },
            createTintedIconDelegate(),
            ImageDelegate.createDelegate(),
            LinkTextDelegate.createDelegate(),
            createEmptyDelegate(),
        )
    )

    /**
     * The renderer is built on the first getRenderer call and reused afterwards, so every model
     * goes through the same ItemsBinder and its remembered previous list.
     */
    private val lazyRenderer = LazyFactory.create {
        buildRenderer()
    }

    override fun getRenderer(): ModelRenderer<ConsentContract.Model> = lazyRenderer.value

    /**
     * Click listeners and list decorations are wired before the adapter is attached, and window
     * insets are applied to root last.
     */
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

        // The header bottom margin, from dpToPx(24), goes only to HeaderAdapterItem and
        // SummaryItem rows. Both spaces around the divider are zero.
        recyclerView.addItemDecoration(
            HeaderDividerDecoration(
                headerBottomMargin = DimensUtils.dpToPx(24),
                dividerBottomMargin = DimensUtils.dpToPx(24),
                spaceBeforeDivider = DimensUtils.dpToPx(0),
                spaceAfterDivider = DimensUtils.dpToPx(0),
                typesWithBottomHeaderMargin = setOf(
                    HeaderAdapterItem::class,
                    BlockModels.FirstBlockModel.SummaryItem::class
                )
            )
        )

        // Each PaddingItemDecoration covers only its itemTypes; this group gets 24 left and 12
        // bottom.
        recyclerView.addItemDecoration(
            PaddingItemDecoration(
                top = 0,
                lastTop = 0,
                right = 0,
                lastRight = 0,
                left = DimensUtils.dpToPx(24),
                lastLeft = DimensUtils.dpToPx(24),
                bottom = DimensUtils.dpToPx(12),
                lastBottom = DimensUtils.dpToPx(12),
                types = setOf(
                    BlockModels.FirstBlockModel.SummaryItem::class,
                    BlockModels.FirstBlockModel.SectionTitleItem::class,
                    SwitchItemModel.SwitchHeaderItem::class
                )
            )
        )

        // No item class appears in more than one padding group below, so no row takes padding from
        // two decorations. Plain string rows sit tighter, with 24 left, 4 bottom and no right
        // padding, and the last row matches.
        recyclerView.addItemDecoration(
            PaddingItemDecoration(
                top = 0,
                lastTop = 0,
                right = 0,
                lastRight = 0,
                left = DimensUtils.dpToPx(24),
                lastLeft = DimensUtils.dpToPx(24),
                bottom = DimensUtils.dpToPx(4),
                lastBottom = DimensUtils.dpToPx(4),
                types = setOf(
                    StringAdapterItem.Black::class,
                    StringAdapterItem.Gray::class
                )
            )
        )

        // Switch rows get 24 left, 12 right and 12 bottom, and the last row uses the same values.
        recyclerView.addItemDecoration(
            PaddingItemDecoration(
                top = 0,
                lastTop = 0,
                left = DimensUtils.dpToPx(24),
                lastLeft = DimensUtils.dpToPx(24),
                right = DimensUtils.dpToPx(12),
                lastRight = DimensUtils.dpToPx(12),
                bottom = DimensUtils.dpToPx(12),
                lastBottom = DimensUtils.dpToPx(12),
                types = setOf(
                    SwitchItemModel.SwitchItem::class,
                )
            )
        )

        // Headers, check rows and show-more rows share the switch padding of 24 left, 12 right and
        // 12 bottom. Only the argument order differs.
        recyclerView.addItemDecoration(
            PaddingItemDecoration(
                top = 0,
                lastTop = 0,
                left = DimensUtils.dpToPx(24),
                lastLeft = DimensUtils.dpToPx(24),
                bottom = DimensUtils.dpToPx(12),
                lastBottom = DimensUtils.dpToPx(12),
                right = DimensUtils.dpToPx(12),
                lastRight = DimensUtils.dpToPx(12),
                types = setOf(
                    BlockModels.HeaderItems.HeaderItem::class,
                    BlockModels.HeaderItems.SubHeaderItem::class,

                    ConsentOptionItem.CheckHeaderItem::class,
                    ConsentOptionItem.CheckItem::class,

                    MoreAdapterItem.Black::class,
                    MoreAdapterItem.Gray::class
                )
            )
        )

        // Spacers, dividers, spanned text and link rows use the same 24, 12, 12 padding in their
        // own decoration, so changing this group's values leaves the other groups alone.
        recyclerView.addItemDecoration(
            PaddingItemDecoration(
                top = 0,
                lastTop = 0,
                left = DimensUtils.dpToPx(24),
                lastLeft = DimensUtils.dpToPx(24),
                bottom = DimensUtils.dpToPx(12),
                lastBottom = DimensUtils.dpToPx(12),
                right = DimensUtils.dpToPx(12),
                lastRight = DimensUtils.dpToPx(12),
                types = setOf(
                    EmptyAdapterItem.Spacer::class,
                    EmptyAdapterItem.Divider::class,

                    SpannedAdapterItem.Black::class,
                    SpannedAdapterItem.Gray::class,

                    LinkItems.LinkItem::class,
                    LinkItems.LinkTitleItem::class
                )
            )
        )

        // Captions, details, char-sequence rows and indexed rows get 24 left and 12 bottom, with
        // no right padding.
        recyclerView.addItemDecoration(
            PaddingItemDecoration(
                top = 0,
                lastTop = 0,
                right = 0,
                lastRight = 0,
                left = DimensUtils.dpToPx(24),
                lastLeft = DimensUtils.dpToPx(24),
                bottom = DimensUtils.dpToPx(12),
                lastBottom = DimensUtils.dpToPx(12),
                types = setOf(
                    BlockModels.CaptionItems.CaptionItem::class,
                    BlockModels.CaptionItems.DetailItem::class,

                    CharSequenceAdapterItem.Black::class,
                    CharSequenceAdapterItem.Gray::class,

                    IndexedAdapterItem.Black::class,
                    IndexedAdapterItem.Gray::class
                )
            )
        )

        // Transparent char-sequence rows are the only group with no left padding. They keep 12
        // right and 12 bottom.
        recyclerView.addItemDecoration(
            PaddingItemDecoration(
                top = 0,
                lastTop = 0,
                left = DimensUtils.dpToPx(0),
                lastLeft = DimensUtils.dpToPx(0),
                right = DimensUtils.dpToPx(12),
                lastRight = DimensUtils.dpToPx(12),
                bottom = DimensUtils.dpToPx(12),
                lastBottom = DimensUtils.dpToPx(12),
                types = setOf(
                    CharSequenceAdapterItem.Transparent::class
                )
            )
        )

        // A null item animator means list updates from ItemsBinder appear without add, remove or
        // change animations.
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null

        // Status bar insets become padding on root and navigation bar insets become its margin.
        // This pushes root's content below the status bar and keeps the whole view above the
        // navigation bar.
        Insetter.builder()
            .padding(windowInsetTypesOf(statusBars = true))
            .margin(windowInsetTypesOf(navigationBars = true))
            .applyToView(root)
    }

    /**
     * Assembles the renderer returned by getRenderer. adapter::items is a bound property
     * reference, so ItemsBinder writes straight into this adapter's items.
     */
    private fun buildRenderer() = CompositeRenderer().apply {
        renderers += ItemsBinder(adapter::items)
    }

    /**
     * Fans one Model out to every renderer added to the list inherited from BinderList.
     */
    private class CompositeRenderer :
        BinderList<ConsentContract.Model>(),
        ModelRenderer<ConsentContract.Model> {

        override fun render(model: ConsentContract.Model) {
            renderers.forEach { it.render(model) }
        }
    }

    /**
     * Pushes Model.items into the bound property and skips the write when the new list equals the
     * last one seen. List equality compares elements with equals, so a fresh but equal list, such
     * as listOf(a, b) after listOf(a, b), is skipped. The first render always writes, even an
     * empty list, because previousItems starts as null.
     */
    private class ItemsBinder(private val property: KMutableProperty0<List<ListItem>>) : ModelRenderer<ConsentContract.Model> {

        private var previousItems: List<ListItem>? = null

        override fun render(model: ConsentContract.Model) {
            val newItems = model.items
            val oldItems = previousItems

            // This is updated before the early return, so the next comparison is always against
            // the most recent model, whether or not that model was written.
            previousItems = newItems

            // Leave the adapter untouched when the items did not change
            if (oldItems != null && newItems == oldItems) return

            property.set(newItems)
        }
    }
}
