/*
 * Binds an ad screen's views to AdViewState and turns taps and image-load outcomes into AdEvents.
 * Each state goes through a lazily built list of three binders run in turn. Each binder remembers
 * its last input and skips work when the same non-null value repeats. The image binder starts a
 * Glide load. On success the image and a blurred background are shown and AdViewed is emitted; on
 * failure AdViewFailed is emitted.
 */
package ad.interstitial

import ads.adapters.BlurLoader
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.androidutil.DimensUtils
import binding.BinderList
import co.telralio.interstitial.back.fill.impl.R
import co.telralio.interstitial.back.fill.ui.custom.CountdownProgressView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import image.request2.BaseRequestListener
import lazyinit.LazyFactory
import iq.BaseMviView
import iq.ModelRenderer
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf

internal class AdViewHolder(
    root: View,
    private val countdownCloseTimeSec: Int
) : BaseMviView<AdViewContract.AdViewState, AdViewContract.AdEvent>(), AdViewContract {

    /**
     * Views are looked up once at construction, so root must contain all four ids.
     */
    private val backgroundImage: ImageView = root.findViewById(R.id.idResourceFourth)
    private val countdownView: CountdownProgressView = root.findViewById(R.id.idResourceSecond)
    private val adImage: ImageView = root.findViewById(R.id.idResourceThird)
    private val ctaButton: Button = root.findViewById(R.id.idResourceFirst)

    /**
     * getRenderer returns this value, and the binders inside it hold the last-rendered inputs that
     * their skip checks compare against.
     */
    private val delegateLazy = LazyFactory.create { createDelegate() }

    override fun getRenderer(): ModelRenderer<AdViewContract.AdViewState> = delegateLazy.value

    init {
        // The countdown gets top padding and the root gets bottom padding from the selected window
        // inset types.
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(false, false, true))
            .applyToView(countdownView)

        Insetter.builder()
            .paddingBottom(windowInsetTypesOf(true, true))
            .applyToView(root)

        // The countdown finishing is reported as AdCloseClicked, even though no tap happens.
        countdownView.onTimerFinishedClickListener = {
            onTimerFinished()
        }

        adImage.setOnClickListener {
            onAdImageClicked(it)
        }

        ctaButton.setOnClickListener {
            onCtaClicked(it)
        }
    }

    private fun onTimerFinished() {
        emitEvent(AdViewContract.AdEvent.AdCloseClicked)
    }

    /**
     * Image and button taps emit the same AdClicked event, so consumers cannot tell them apart.
     */
    private fun onAdImageClicked(view: View) {
        emitEvent(AdViewContract.AdEvent.AdClicked)
    }

    private fun onCtaClicked(view: View) {
        emitEvent(AdViewContract.AdEvent.AdClicked)
    }

    /**
     * Called only from AdImageTarget, after a successful load, using the same drawable as the ad
     * image.
     */
    private fun showBlurredBackground(resource: Drawable) {
        BlurLoader.loadBlurredBackground(resource, backgroundImage, 10)
        backgroundImage.visibility = View.VISIBLE
    }

    private fun showAdImage(resource: Drawable) {
        adImage.setImageDrawable(resource)
        adImage.visibility = View.VISIBLE
    }

    /**
     * Binders run in insertion order on every render: button text, then image, then countdown.
     */
    private fun createDelegate(): ModelRenderer<AdViewContract.AdViewState> {
        val delegateList = AdDelegateList()
        delegateList.renderers.add(TitleBinder())
        delegateList.renderers.add(ImageBinder())
        delegateList.renderers.add(VisibilityBinder())
        return delegateList
    }

    /**
     * BinderList supplies the renderers collection, and render passes each model to every binder
     * in order.
     */
    private class AdDelegateList :
        BinderList<AdViewContract.AdViewState>(),
        ModelRenderer<AdViewContract.AdViewState> {

        override fun render(model: AdViewContract.AdViewState) {
            for (modelBinder in renderers) {
                modelBinder.render(model)
            }
        }
    }

    private inner class TitleBinder : ModelRenderer<AdViewContract.AdViewState> {
        private var previousTitle: String? = null

        override fun render(model: AdViewContract.AdViewState) {
            val title = model.buttonAdText
            // The new title is stored before the check, so the next render always compares against
            // the latest input.
            val renderedTitle = previousTitle
            previousTitle = title

            // "Shop" after "Shop" returns early, but null after null does not, because a null
            // previous value never counts as rendered.
            if (renderedTitle != null && title == renderedTitle) {
                return
            }

            // Only the first character is uppercased, so "shop now" becomes "Shop now". An empty
            // string is kept as it is.
            ctaButton.text = title?.let { value ->
                if (value.isEmpty()) value else {
                    value.substring(0, 1).uppercase() + value.substring(1)
                }
            }
            ctaButton.visibility = if (!title.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    private inner class ImageBinder : ModelRenderer<AdViewContract.AdViewState> {
        private var previousUrl: String? = null

        override fun render(model: AdViewContract.AdViewState) {
            val url = model.cachePathToImageAd
            val renderedUrl = previousUrl
            previousUrl = url

            // A null or empty path starts no load and leaves any image already shown in place.
            if (renderedUrl != null && url == renderedUrl) {
                return
            }

            if (!url.isNullOrEmpty()) {
                // Corners are rounded by 8 dp, converted to whole pixels. Each load gets a new
                // listener and a new target.
                Glide.with(adImage)
                    .load(url)
                    .transform(RoundedCorners(DimensUtils.dpToPx(8f).toInt()))
                    .listener(AdImageLoadListener())
                    .into(AdImageTarget())
            }
        }
    }

    private inner class VisibilityBinder : ModelRenderer<AdViewContract.AdViewState> {
        private var previousVisibility: Boolean? = null

        override fun render(model: AdViewContract.AdViewState) {
            val countdownReady = model.isCountdownProgressReadyToStart
            val renderedVisibility = previousVisibility
            previousVisibility = countdownReady

            // Going from false to true starts the timer for countdownCloseTimeSec seconds. A later
            // true after a false never restarts a timer that is running or finished.
            if (renderedVisibility != null && renderedVisibility == countdownReady) {
                return
            }

            countdownView.visibility = if (countdownReady) View.VISIBLE else View.GONE
            if (countdownReady && !countdownView.isTimerRunning && !countdownView.isFinished) {
                countdownView.startTimer(countdownCloseTimeSec.toLong())
            }
        }
    }

    private inner class AdImageLoadListener : BaseRequestListener<Drawable>() {
        /**
         * A null exception yields an empty error message.
         */
        override fun onLoadFailed(exception: GlideException?) {
            emitEvent(AdViewContract.AdEvent.AdViewFailed(exception?.message.orEmpty()))
        }
    }

    private inner class AdImageTarget : CustomTarget<Drawable>() {
        /**
         * AdViewed is emitted only after both the image and the background are displayed.
         */
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            showAdImage(resource)
            showBlurredBackground(resource)
            emitEvent(AdViewContract.AdEvent.AdViewed)
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }
}
