/*
 * Binds the questions screen: three buttons and the question rows turn clicks into contract
 * events, and each rendered model's item list is pushed into a delegate-based adapter on a
 * RecyclerView. Rendering goes through getRenderer, which lazily builds a composite holding one
 * items renderer; that renderer remembers the previous list and skips the adapter when nothing
 * changed. The constructor wires the delegates, the item spacing decorations and the system-bar
 * insets once, before any render.
 */
package app.gdpr.questions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.androidutil.DimensUtils
import decoration.PaddingItemDecoration
import app.delegates.ImageDelegate
import app.delegates.TextBlockDelegates
import app.delegates.TextDelegate
import app.delegates.TwoTextDelegate
import app.delegates.createLinkTextDelegate
import app.delegates.createQuestionDelegate
import app.delegates.createRichTextDelegate
import app.delegates.createTextDelegate
import app.delegates.createTintedIconDelegate
import app.adapteritems.BlockModels
import app.adapteritems.CharSequenceAdapterItem
import app.adapteritems.FooterAdapterItem
import app.adapteritems.IconHeaderAdapterItem
import app.adapteritems.IndexedAdapterItem
import app.adapteritems.LinkRoundedAdapterItem
import app.adapteritems.QuestionModel
import gdpr.list.BannerCallbacks
import gdpr.list.TypedSpacingDecoration
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import adapter.BannerAdapter
import adapter.AdapterDelegate
import mobi.garlavel.gdpr.R
import binding.BinderList
import iq.BaseMviView
import iq.ModelRenderer

class QuestionsView(root: View) : BaseMviView<QuestionsContract.Model, QuestionsContract.Event>(), QuestionsContract {

    private val firstButton: View = root.findViewById(R.id.b)
    private val secondButton: View = root.findViewById(R.id.c)
    private val thirdButton: View = root.findViewById(R.id.a)
    private val recyclerView: RecyclerView = root.findViewById(R.id.g)
    private val adapter: BannerAdapter
    /**
     * Kept lazy so the renderer is first built on a getRenderer call, after init has assigned
     * adapter; the same instance is then reused, so its remembered list survives between renders.
     */
    private val delegateLazy = lazy { createRenderers() }

    init {
        // Adapter delegates for the item kinds the model's list can hold; the question delegate
        // passes the tapped question's id to onQuestionClick.
        val delegates = setOf<AdapterDelegate<*>>(
            createRichTextDelegate(),
            TextDelegate.createDelegate(),
            TextBlockDelegates.createSecondBlockDelegate(),
            TextBlockDelegates.createThirdBlockDelegate(),
            TextBlockDelegates.createFirstBlockDelegate(),
            createRichTextDelegate(),
            TwoTextDelegate.createDelegate(),
            createTextDelegate(),
            createTintedIconDelegate(),
            ImageDelegate.createDelegate(),
            createLinkTextDelegate(),
            createQuestionDelegate { id -> onQuestionClick(id) }
        )
        adapter = BannerAdapter(delegates, BannerCallbacks())

        firstButton.setOnClickListener(this::onFirstButtonClick)
        secondButton.setOnClickListener(this::onSecondButtonClick)
        thirdButton.setOnClickListener(this::onThirdButtonClick)

        // Decorations are registered in the order below; each gets two identical groups of four
        // dp-based values and the set of adapter item classes it targets, here footers and rounded
        // link items.
        recyclerView.addItemDecoration(
            PaddingItemDecoration(
                0, 0, DimensUtils.dp(0), DimensUtils.dp(24),
                0, 0, DimensUtils.dp(0), DimensUtils.dp(24),
                setOf(FooterAdapterItem::class, LinkRoundedAdapterItem::class)
            )
        )
        recyclerView.addItemDecoration(
            PaddingItemDecoration(
                0, 0, 0, DimensUtils.dp(24),
                0, 0, 0, DimensUtils.dp(24),
                setOf(IconHeaderAdapterItem::class)
            )
        )
        // The same pattern follows for section titles, then headers, captions and black text
        // items, transparent text items and question rows.
        recyclerView.addItemDecoration(
            TypedSpacingDecoration(
                DimensUtils.dp(24), 0, 0, DimensUtils.dp(12),
                DimensUtils.dp(24), 0, 0, DimensUtils.dp(12),
                setOf(BlockModels.FirstBlockModel.SectionTitleItem::class)
            )
        )
        recyclerView.addItemDecoration(
            TypedSpacingDecoration(
                DimensUtils.dp(24), 0, DimensUtils.dp(12), DimensUtils.dp(12),
                DimensUtils.dp(24), 0, DimensUtils.dp(12), DimensUtils.dp(12),
                setOf(BlockModels.HeaderItems.HeaderItem::class)
            )
        )
        recyclerView.addItemDecoration(
            TypedSpacingDecoration(
                DimensUtils.dp(24), 0, 0, DimensUtils.dp(12),
                DimensUtils.dp(24), 0, 0, DimensUtils.dp(12),
                setOf(
                    BlockModels.CaptionItems.CaptionItem::class,
                    CharSequenceAdapterItem.Black::class,
                    IndexedAdapterItem.Black::class
                )
            )
        )
        recyclerView.addItemDecoration(
            TypedSpacingDecoration(
                DimensUtils.dp(0), 0, 0, DimensUtils.dp(24),
                DimensUtils.dp(0), 0, 0, DimensUtils.dp(24),
                setOf(CharSequenceAdapterItem.Transparent::class)
            )
        )
        recyclerView.addItemDecoration(
            TypedSpacingDecoration(
                DimensUtils.dp(24), 0, 0, DimensUtils.dp(12),
                DimensUtils.dp(24), 0, 0, DimensUtils.dp(12),
                setOf(QuestionModel.QuestionItem::class)
            )
        )
        recyclerView.adapter = adapter
        // With no item animator, setItems updates rows without change animations.
        recyclerView.itemAnimator = null

        // Pads the root by the status bar inset at the top and by the navigation bar inset at the
        // bottom, so content and buttons stay clear of the system bars.
        val builder = Insetter.builder()
        builder.paddingTop(
            windowInsetTypesOf(statusBars = true)
        ).paddingBottom(
            windowInsetTypesOf(navigationBars = true)
        ).applyToView(root)
    }

    /**
     * Events are mapped by position: the first button (R.id.b) sends TertiaryClicked, the second
     * (R.id.c) sends PrimaryClicked and the third (R.id.a) sends SecondaryClicked.
     */
    private fun onFirstButtonClick(view: View) {
        emitEvent(QuestionsContract.Event.TertiaryClicked)
    }

    private fun onSecondButtonClick(view: View) {
        emitEvent(QuestionsContract.Event.PrimaryClicked)
    }

    private fun onThirdButtonClick(view: View) {
        emitEvent(QuestionsContract.Event.SecondaryClicked)
    }

    private fun onQuestionClick(id: Int) {
        emitEvent(QuestionsContract.Event.QuestionClicked(id))
    }

    private fun createRenderers(): ModelRenderer<QuestionsContract.Model> {
        return CompositeListener().also {
            it.renderers.add(ItemsListener())
        }
    }

    override fun getRenderer(): ModelRenderer<QuestionsContract.Model> {
        return delegateLazy.value
    }

    /**
     * Fans one model out to every renderer in the inherited renderers list, in its iteration
     * order; here that list holds a single ItemsListener.
     */
    private class CompositeListener : ModelRenderer<QuestionsContract.Model>, BinderList<QuestionsContract.Model>() {

        override fun render(model: QuestionsContract.Model) {
            for (renderer in renderers) {
                renderer.render(model)
            }
        }
    }

    // Pushes items to the adapter only when they differ from the last rendered list
    private inner class ItemsListener : ModelRenderer<QuestionsContract.Model> {

        /**
         * Null until the first render, so the first model always reaches the adapter, even when
         * its list is empty.
         */
        private var lastItems: List<Any>? = null

        override fun render(model: QuestionsContract.Model) {
            val items = model.items
            val lastItems = lastItems
            // Stored before the comparison, so this field always holds the latest model's list.
            // Example: rendering lists A, A, B calls setItems for the first A, skips the second
            // because the lists are equal element by element, then calls it again for B.
            this.lastItems = items
            if (lastItems != null && items == lastItems) return
            adapter.setItems(items)
        }
    }
}
