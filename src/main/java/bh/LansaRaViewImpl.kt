/*
 * Binds a layout to LansaRaView. Property initializers look up the child views, and init wires
 * their clicks to emitted events or to the close callback. getRenderer supplies a composite of
 * seven binders, and each binder pushes one slice of the model into the views. Each binder keeps
 * its own last value, so a render only touches views whose slice changed. BalanceProgressBinder
 * also disables most controls through setControlsEnabled while any progress or retry flag is set.
 */
package bh

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.helper.widget.Flow

import co.telralio.boost.activation.impl.R

import binding.BinderList

import iq.BaseMviView
import iq.ModelRenderer

import lazyinit.LazyFactory
import lazyinit.LazyValue

class LansaRaViewImpl(
    root: View,
    private val isNeedCloseActivationDialog: () -> Unit
) : LansaRaView,
    BaseMviView<LansaRaView.Model, LansaRaView.Event>() {

    /**
     * Binders run in the order they are added here. BalanceProgressBinder and CountBinder both
     * touch countText, but one sets its visibility and the other its text, so they do not
     * conflict.
     */
    private fun createBinder(): ModelRenderer<LansaRaView.Model> {
        return CompositeBinder().apply {
            renderers.add(TitleBinder(this@LansaRaViewImpl))
            renderers.add(BalanceProgressBinder(this@LansaRaViewImpl))
            renderers.add(CountBinder(this@LansaRaViewImpl))
            renderers.add(IncreaseIconBinder(this@LansaRaViewImpl))
            renderers.add(DecreaseIconBinder(this@LansaRaViewImpl))
            renderers.add(SwitchCountTextBinder(this@LansaRaViewImpl))
            renderers.add(SubTitleBinder(this@LansaRaViewImpl))
        }
    }

    // Each binder remembers the last rendered value and skips the view update when it has not changed.
    private class TitleBinder(private val view: LansaRaViewImpl) : ModelRenderer<LansaRaView.Model> {
        private var lastValue: Any? = null

        override fun render(model: LansaRaView.Model) {
            val value = model.btnTitleText
            val previous = lastValue
            lastValue = value
            // lastValue is null only before the first render, so the first model always reaches
            // the view. A String slice is never null, so later renders are skipped only on
            // equality.
            if (previous != null && value == previous) {
                return
            }
            view.titleText.text = value
        }
    }

    private class BalanceProgressBinder(private val view: LansaRaViewImpl) : ModelRenderer<LansaRaView.Model> {
        private var lastValue: Any? = null

        override fun render(model: LansaRaView.Model) {
            val inProgress = model.inProgress
            val previous = lastValue
            lastValue = inProgress
            // InProgress is a data class, so equality compares all three flags, and changing any
            // one of them re-runs every visibility line below.
            if (previous != null && inProgress == previous) {
                return
            }
            // INVISIBLE keeps the count's layout space while a spinner or the retry button takes
            // its place. Example: inBalanceProgress false, inActivateProgress true and retry false
            // leave the count visible and show only activateProgress. They also hide the retry
            // button and disable the controls.
            view.countText.visibility = if (inProgress.inBalanceProgress || inProgress.isBalanceRetryEnabled) View.INVISIBLE else View.VISIBLE
            view.balanceProgress.visibility = if (inProgress.inBalanceProgress) View.VISIBLE else View.GONE
            view.activateProgress.visibility = if (inProgress.inActivateProgress) View.VISIBLE else View.GONE
            view.balanceRetryButton.visibility = if (inProgress.isBalanceRetryEnabled) View.VISIBLE else View.GONE
            // balanceRetryButton and closeButton are not touched by setControlsEnabled, so the
            // retry button stays clickable in the very state that shows it.
            view.setControlsEnabled(!inProgress.inActivateProgress && !inProgress.inBalanceProgress && !inProgress.isBalanceRetryEnabled)
        }
    }

    private class CountBinder(private val view: LansaRaViewImpl) : ModelRenderer<LansaRaView.Model> {
        private var lastValue: Any? = null

        override fun render(model: LansaRaView.Model) {
            val value = model.currentBoostCount
            val previous = lastValue
            lastValue = value
            if (previous != null && value == previous) {
                return
            }
            view.countText.text = value.toString()
        }
    }

    private class IncreaseIconBinder(private val view: LansaRaViewImpl) : ModelRenderer<LansaRaView.Model> {
        private var lastValue: Any? = null

        override fun render(model: LansaRaView.Model) {
            val value: Drawable? = model.increaseIconBackground
            val previous = lastValue
            lastValue = value
            // Sets only a non-null drawable that differs from the last one. A null still
            // overwrites lastValue, so the sequence A, null, A applies A again, while the null
            // itself leaves the previous image shown.
            if ((previous == null || value != previous) && value != null) {
                view.increaseButton.setImageDrawable(value)
            }
        }
    }

    private class DecreaseIconBinder(private val view: LansaRaViewImpl) : ModelRenderer<LansaRaView.Model> {
        private var lastValue: Any? = null

        override fun render(model: LansaRaView.Model) {
            val value: Drawable? = model.decreaseIconBackground
            val previous = lastValue
            lastValue = value
            // Same rule as IncreaseIconBinder, applied to decreaseButton.
            if ((previous == null || value != previous) && value != null) {
                view.decreaseButton.setImageDrawable(value)
            }
        }
    }

    private class SwitchCountTextBinder(private val view: LansaRaViewImpl) : ModelRenderer<LansaRaView.Model> {
        private var lastValue: Any? = null

        override fun render(model: LansaRaView.Model) {
            val value = model.switchCountText
            val previous = lastValue
            lastValue = value
            if (previous != null && value == previous) {
                return
            }
            view.switchCountText.text = value
        }
    }

    private class SubTitleBinder(private val view: LansaRaViewImpl) : ModelRenderer<LansaRaView.Model> {
        private var lastValue: Any? = null

        override fun render(model: LansaRaView.Model) {
            val value = model.btnSubTitleText
            val previous = lastValue
            lastValue = value
            if (previous != null && value == previous) {
                return
            }
            view.subTitleText.text = value
        }
    }

    /**
     * These initializers run before the init block below, so every listener attaches to a view
     * that has already been looked up.
     */
    private val flow = root.findViewById<Flow>(R.id.d)
    private val topUpButton = root.findViewById<TextView>(R.id.e)
    private val decreaseButton = root.findViewById<ImageView>(R.id.f)
    private val increaseButton = root.findViewById<ImageView>(R.id.g)
    private val balanceRetryButton = root.findViewById<ImageView>(R.id.i)
    private val titleText = root.findViewById<TextView>(R.id.l)
    private val subTitleText = root.findViewById<TextView>(R.id.k)
    private val switchCountText = root.findViewById<TextView>(R.id.j)
    private val countText = root.findViewById<TextView>(R.id.b)
    private val balanceProgress = root.findViewById<View>(R.id.c)
    private val activateProgress = root.findViewById<View>(R.id.a)
    private val closeButton = root.findViewById<ImageView>(R.id.h)

    /**
     * createBinder builds the composite through LazyFactory, and getRenderer hands out that held
     * value.
     */
    private val stateLazy: LazyValue<ModelRenderer<LansaRaView.Model>> = LazyFactory.create { createBinder() }

    override fun getRenderer(): ModelRenderer<LansaRaView.Model> = stateLazy.value

    init {
        // setOnClickListener marks each view clickable. setControlsEnabled later toggles
        // isClickable, which keeps the listener attached but stops it firing while false.
        flow.setOnClickListener { emitEvent(LansaRaView.Event.OnBoostActivateClicked) }
        topUpButton.setOnClickListener { emitEvent(LansaRaView.Event.OnTopUpClickedClicked) }
        increaseButton.setOnClickListener { emitEvent(LansaRaView.Event.SwitchCountIncrease) }
        decreaseButton.setOnClickListener { emitEvent(LansaRaView.Event.SwitchCountDecrease) }
        balanceRetryButton.setOnClickListener { emitEvent(LansaRaView.Event.OnBalanceRetryClicked) }
        closeButton.setOnClickListener { isNeedCloseActivationDialog() }
    }

    /**
     * Called only from BalanceProgressBinder. It toggles click handling on the flow, top-up,
     * increase and decrease views, and the enabled state of the two title texts.
     */
    private fun setControlsEnabled(isEnabled: Boolean) {
        topUpButton.isClickable = isEnabled
        flow.isClickable = isEnabled
        decreaseButton.isClickable = isEnabled
        increaseButton.isClickable = isEnabled
        titleText.isEnabled = isEnabled
        subTitleText.isEnabled = isEnabled
    }

    // Passes every model to all registered binders in order.
    private class CompositeBinder : BinderList<LansaRaView.Model>(), ModelRenderer<LansaRaView.Model> {
        override fun render(model: LansaRaView.Model) {
            for (binder in renderers) {
                binder.render(model)
            }
        }
    }
}
