/*
 * Drives the paywall screen. It finds its widgets by id, fills a RecyclerView through a delegate
 * adapter, and turns taps into actions or callback calls. A boost picked in the list and the
 * continue button each emit a PaywallAction. Close and back skip the action stream and invoke the
 * constructor callback. Rendering goes through a group of five binders. Each binder caches the
 * last value it applied and skips unchanged ones, so only changed parts of a new Model touch the
 * widgets.
 */
package boost.paywall3

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.androidutil.DimensUtils
import app.paywall.adapter.createFooterDelegate
import app.paywall.adapter.createPaywallDelegate
import billing.experiment.ExperimentInApp
import binding.BinderList
import co.telralio.boost.paywall.impl.R
import adapter.BannerAdapter
import lazyinit.lazyValue
import iq.BaseMviView
import iq.ModelRenderer
import recycler.SelectionHolder
import decoration.SpacingItemDecoration

class PaywallView(
    root: View,
    private val isNeedOpenLansaRaDialog: (isBack: Boolean) -> Unit
) : BaseMviView<PaywallContract.Model, PaywallContract.PaywallAction>(), PaywallContract {
    private val recyclerView = root.findViewById<RecyclerView>(R.id.k)
    private val continueButton = root.findViewById<AppCompatButton>(R.id.g)
    private val ivClose = root.findViewById<ImageView>(R.id.i)
    private val ivBack = root.findViewById<ImageView>(R.id.h)
    private val titleView = root.findViewById<TextView>(R.id.f)
    private val subtitleView = root.findViewById<TextView>(R.id.e)
    private val piContinue = root.findViewById<View>(R.id.j)

    /**
     * The paywall delegate forwards a tapped boost to onBoostSelected, which wraps it in a
     * SelectedBoostChanged action.
     */
    private val adapter = BannerAdapter(
        delegates = setOf(
            createPaywallDelegate {
                onBoostSelected(it)
            },
            createFooterDelegate()
        ),
        SelectionHolder()
    )

    init {
        // The 16 dp spacing is converted to pixels before the decoration gets it.
        recyclerView.addItemDecoration(SpacingItemDecoration(DimensUtils.dpToPx(16), emptySet()))
        recyclerView.adapter = adapter
        continueButton.setOnClickListener(::onContinueClicked)
        ivClose.setOnClickListener(::onCloseClicked)
        ivBack.setOnClickListener(::onBackClicked)
    }

    private fun onContinueClicked(view: View) {
        emitEvent(PaywallContract.PaywallAction.OnContinueClicked)
    }

    private fun onCloseClicked(view: View) {
        isNeedOpenLansaRaDialog.invoke(false)
    }

    private fun onBackClicked(view: View) {
        isNeedOpenLansaRaDialog.invoke(true)
    }

    private fun onBoostSelected(selectedBoost: ExperimentInApp) {
        emitEvent(PaywallContract.PaywallAction.SelectedBoostChanged(selectedBoost))
    }

    inner class ItemsBinder : ModelRenderer<PaywallContract.Model> {
        /**
         * Null means nothing has been rendered yet, so the first render always reaches the
         * adapter.
         */
        private var lastItems: Any? = null

        override fun render(model: PaywallContract.Model) {
            val items = model.items

            val previous = lastItems
            lastItems = items
            // The comparison is structural, so a new but equal list is skipped too. The cache is
            // updated before the check, so it always tracks the latest model.
            if (previous != null && items == previous) return

            adapter.setItems(items)
        }
    }

    inner class TitleBinder : ModelRenderer<PaywallContract.Model> {
        private var lastTitle: Any? = null

        override fun render(model: PaywallContract.Model) {
            val title = model.titleText

            val previous = lastTitle
            lastTitle = title
            if (previous != null && title == previous) return

            titleView.text = title
        }
    }

    inner class SubtitleBinder : ModelRenderer<PaywallContract.Model> {
        private var lastSubtitle: Any? = null

        override fun render(model: PaywallContract.Model) {
            val subtitle = model.subTitleText

            val previous = lastSubtitle
            lastSubtitle = subtitle
            if (previous != null && subtitle == previous) return

            subtitleView.text = subtitle
        }
    }

    inner class CloseBackBinder : ModelRenderer<PaywallContract.Model> {
        private var lastVisible: Any? = null

        override fun render(model: PaywallContract.Model) {
            // When isTopUpDialog is true, back shows and close hides; when it is false, the
            // reverse holds. After the first render exactly one of the two icons is visible.
            val visible = model.isTopUpDialog

            val previous = lastVisible
            lastVisible = visible
            if (previous != null && visible == previous) return

            ivClose.isVisible = !visible
            ivBack.isVisible = visible
        }
    }

    inner class ContinueButtonBinder : ModelRenderer<PaywallContract.Model> {
        private var lastButtonText: Any? = null

        override fun render(model: PaywallContract.Model) {
            val btnText = model.btnText

            val previous = lastButtonText
            lastButtonText = btnText
            if (previous != null && btnText == previous) return

            continueButton.text = btnText
            // An empty label disables the button. For example, an empty label gives a disabled
            // button with progress visible, while a label such as "Buy" gives an enabled button
            // with progress hidden.
            continueButton.isEnabled = btnText.isNotEmpty()

            // Progress is shown while the button has no text yet
            val isProgressVisible = btnText.isEmpty()
            piContinue.isVisible = isProgressVisible
        }
    }

    /**
     * Passes one model to every registered renderer in the order they were added.
     */
    class PaywallBinderGroup : BinderList<PaywallContract.Model>(), ModelRenderer<PaywallContract.Model> {
        override fun render(model: PaywallContract.Model) {
            for (binder: ModelRenderer<PaywallContract.Model> in renderers) {
                binder.render(model)
            }
        }
    }

    /**
     * The binders keep their last-seen values between renders, so the skip checks only work while
     * the same group instance keeps being returned; a new group would redraw every widget.
     */
    private val binderLazy = lazyValue {
        val binder = PaywallBinderGroup()

        binder.renderers.apply {
            add(ItemsBinder())
            add(TitleBinder())
            add(SubtitleBinder())
            add(CloseBackBinder())
            add(ContinueButtonBinder())
        }

        binder
    }

    override fun getRenderer(): ModelRenderer<PaywallContract.Model> {
        return binderLazy.value
    }
}
