/*
 * Renders the color-picker screen and turns user actions into Intent2 values. A ModelRenderers
 * list holds one renderer per model field. It runs them in order, and each compares its field with
 * the last value it saw, so only changed fields touch views. Every field drives a pair of views,
 * large and small, and the avatar drawable is loaded once per URL and set on both. Toolbar
 * navigation and the color-picker callbacks feed emitEvent.
 */
package app.garvivo

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import app.garvivo.GarviVoContract.Intent2
import app.garvivo.GarviVoContract.Model
import binding.BinderList
import co.telralio.lanvera.utils.ColorPickerGridView
import co.telralio.subscriptions.lanvera.impl.R
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import iq.BaseMviView
import iq.ModelRenderer
import com.bumptech.glide.request.transition.Transition

/**
 * MVIView for Color Picker screen
 *
 * @property rootView view to load an avatar via glide
 */
internal class GarviVoView(
    root: View
) : BaseMviView<Model, Intent2>(), GarviVoContract {

    private val rootView = root
    private val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
    private val colorPicker = root.findViewById<ColorPickerGridView>(R.id.colorPicker)
    private val nickTextView = root.findViewById<TextView>(R.id.tvNick)
    private val nickSmallTextView = root.findViewById<TextView>(R.id.tvNickSmall)
    private val avatarView = root.findViewById<ImageView>(R.id.ivAvatar)
    private val avatarSmallView = root.findViewById<ImageView>(R.id.ivAvatarSmall)
    private val badgeView = root.findViewById<LottieAnimationView>(R.id.lavBadge)
    private val badgeSmallView = root.findViewById<LottieAnimationView>(R.id.lavBadgeSmall)

    // each renderer updates its views only when its part of the model has changed
    private val renderer: ModelRenderer<Model> = ModelRenderers().also {
        // Each anonymous renderer keeps its own last value, so the renderers do not share state.
        it.renderers.add(object : ModelRenderer<Model> {
            private var oldNick: Any? = null

            override fun render(model: Model) {
                val nick = model.nick
                val old = oldNick
                oldNick = nick
                // The first render always draws because old starts as null. After that, an equal
                // nick is skipped; for nicks "a", "a", "b", the views are written on the first and
                // third calls only.
                if (old != null && nick == old) {
                    return
                }
                nickSmallTextView.text = nick
                nickTextView.text = nick
            }
        })
        it.renderers.add(object : ModelRenderer<Model> {
            private var oldAvatarUrl: Any? = null

            override fun render(model: Model) {
                val avatarUrl = model.avatarUrl
                val old = oldAvatarUrl
                oldAvatarUrl = avatarUrl
                // An unchanged URL skips loadAvatarImage, so re-rendering the same model starts no
                // new Glide request.
                if (old != null && avatarUrl == old) {
                    return
                }
                loadAvatarImage(avatarUrl)
            }
        })
        it.renderers.add(object : ModelRenderer<Model> {
            private var oldGarviVo: Any? = null

            override fun render(model: Model) {
                val garviVo = model.garviVo
                val old = oldGarviVo
                oldGarviVo = garviVo
                // garviVo is an Int boxed into Any?, so == compares values. A color equal to the
                // previous one leaves the text colors and the picker selection as they are.
                if (old != null && garviVo == old) {
                    return
                }
                nickSmallTextView.setTextColor(garviVo)
                nickTextView.setTextColor(garviVo)
                colorPicker.setSelectedColor(garviVo)
            }
        })
        it.renderers.add(object : ModelRenderer<Model> {
            private var oldBadgeUrl: Any? = null

            override fun render(model: Model) {
                val badgeUrl = model.badgeUrl
                val old = oldBadgeUrl
                oldBadgeUrl = badgeUrl
                if (old != null && badgeUrl == old) {
                    return
                }
                // A null badge hides both animations. oldBadgeUrl is then null, so the next null
                // model is not skipped and hides them again, with the same result.
                if (badgeUrl == null) {
                    badgeView.isVisible = false
                    badgeSmallView.isVisible = false
                    return
                }
                // Visibility is set back to true first, because an earlier null badge may have
                // hidden both views.
                badgeView.isVisible = true
                badgeSmallView.isVisible = true
                badgeView.setAnimationFromUrl(badgeUrl)
                badgeSmallView.setAnimationFromUrl(badgeUrl)
            }
        })
    }

    init {

        // Pads the toolbar by the status bar inset so its content sits below the status bar.
        Insetter.builder()
            .padding(windowInsetTypesOf(statusBars = true))
            .applyToView(toolbar)
        // The method reference fits because emitBackClicked takes the clicked View, like a click
        // listener.
        toolbar.setNavigationOnClickListener(this::emitBackClicked)

        // The picker hands over a number that toInt converts. The selected color goes into the
        // intent, but the finish intent carries no value.
        colorPicker.setOnColorSelected { emitColorSelected(it.toInt()) }
        colorPicker.setOnInteractionFinished { emitInteractionFinished(it.toInt()) }
    }

    /**
     * Returns the single combined renderer; the base class is expected to pass each new model to
     * it.
     */
    override fun getRenderer(): ModelRenderer<Model> = renderer

    /**
     * Will be called after user interaction with the color picker finishes
     */
    private fun emitInteractionFinished(i: Int) {
        emitEvent(Intent2.OnInteractionFinished)
    }

    /**
     * Will be called if back button in navigation bar is clicked
     */
    private fun emitBackClicked(view: View) {
        emitEvent(Intent2.OnBackClicked)
    }

    private fun emitColorSelected(color: Int) {
        emitEvent(Intent2.OnColorSelected(color))
    }

    private fun loadAvatarImage(url: String) {
        // A CustomTarget is used instead of into(ImageView) so one loaded drawable can be set on
        // both avatar views.
        Glide.with(rootView)
            .load(url)
            .into(object : CustomTarget<Drawable>() {

                // Both views drop the cleared drawable and show the placeholder instead.
                override fun onLoadCleared(placeholder: Drawable?) {
                    avatarView.setImageDrawable(placeholder)
                    avatarSmallView.setImageDrawable(placeholder)
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    avatarView.setImageDrawable(resource)
                    avatarSmallView.setImageDrawable(resource)
                }
            })
    }

    /**
     * Acts as both the list and a renderer, so each model fans out to every added renderer in the
     * order they were added.
     */
    private class ModelRenderers : BinderList<Model>(), ModelRenderer<Model> {
        override fun render(model: Model) {
            renderers.forEach { it.render(model) }
        }
    }
}
