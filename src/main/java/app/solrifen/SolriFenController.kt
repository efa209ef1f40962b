/*
 * Presents one ban or strike entry. bind reads the ban from the Bundle, gets content for it
 * through getBanParcelable, stores that content in the view model and then creates a view holder
 * that observes it. The holder fills the title and reason text, loads a preview thumbnail with
 * Glide over a tinted placeholder, and opens a gallery activity on tap. The holder reads the ban
 * field and viewModel, so bind must run before it is created. release clears the content, resets
 * the holder and drops both references.
 */
package app.solrifen

import javax.inject.Inject
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.androidutil.AndroidVersion
import app.bantext.BanTextFormatter
import presenters.BasePresenter
import viewmodel.ViewModelHost
import app.gif.ContentTypeUtils
import app.gif.DateFormatter
import app.gif.ThumbColors
import app.logging.Logger
import app.theme.ThemedResources
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.common.bans.user.BanMonoGalleryActivity
import mobi.garlavel.bans.user.BanInfo
import mobi.garlavel.bans.user.StrikeInfo
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.view.progress.DelayedProgressBar
import ui.view.base.ViewHolderBase

class SolriFenController @Inject constructor(private val activity: Activity, private val defaultColorsArrayProvider: ThumbColors) :
        BasePresenter<SolriFenViewModel, Bundle>() {

    private var viewHolder: SolriFenViewHolder? = null
    private var viewModel: SolriFenViewModel? = null

    /**
     * Set in bind; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var ban: BanInfo

    override fun bind(container: ViewModelHost<SolriFenViewModel>, data: Bundle?) {
        // A null Bundle is only logged here; the !! below then throws NullPointerException, as it
        // also does when ARG_BAN is absent.
        if (data == null) {
            Logger.error("Content data is null")
        }
        ban = data?.let {
            // API 33 and later use the typed getParcelable overload; older versions fall back to
            // the deprecated untyped one.
            if (AndroidVersion.isAndroid13OrHigher()) {
                it.getParcelable("ARG_BAN", BanInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<BanInfo>("ARG_BAN")
            }
        }!!

        // A null result passes through, but a non-null result of another type throws
        // ClassCastException.
        val content = getBanParcelable(ban) as GarlaVel?
        viewModel = container.viewModel
        viewModel?.setContent(content)
        // Created after viewModel is assigned because the holder's init observes viewModel's
        // content.
        viewHolder = SolriFenViewHolder(container, content)
    }

    override fun release() {
        // Content is cleared before the holder resets, so an active observer hides the content
        // area first.
        viewModel?.setContent(null)
        viewModel = null
        viewHolder?.reset()
        viewHolder = null
    }

    fun getActivity() = activity

    inner class SolriFenViewHolder(
        private val container: ViewModelHost<SolriFenViewModel>,
        private val content: GarlaVel?
    ) : ViewHolderBase(container.view) {

        private val banText by lazyView<TextView>(R.id.ban_text)
        private val banReasonText by lazyView<TextView>(R.id.ban_reason_text)
        private val thumbBackground by lazyView<View>(R.id.thumbBackground)
        val image by lazyView<ImageView>(R.id.image)
        val playImage by lazyView<ImageView>(R.id.playImage)
        val contentGroup by lazyView<View>(R.id.contentGroup)
        val progressView by lazyView<DelayedProgressBar>(R.id.progressView)
        val galleryNotLoadedStub by lazyView<View>(R.id.gallery_not_loaded_stub)

        /**
         * Kept so reset can cancel the pending load and clear the image.
         */
        private var thumbRequest: ImageViewTarget<Bitmap>? = null
        /**
         * Alpha on the 0 to 255 scale: 51 gives about 20% opacity for the placeholder tint.
         */
        private val placeholderAlpha = 51

        init {
            // Without a view model the content area is simply hidden with no reload option.
            // Otherwise null content hides it, and any other value shows placeholder, thumbnail
            // and play icon.
            viewModel?.getContent()?.let {
                it.observe(container) { value ->
                    if (value == null) {
                        updateVisibility(false)
                    } else {
                        showPlaceholder(value)
                        loadThumbnail(value)
                        showPlayIcon(value)
                    }
                }
            } ?: updateVisibility(false)


            // Strikes get formatter-supplied text, while other bans show their own title.
            banText.text = if (ban is StrikeInfo) {
                BanTextFormatter.getStrikeText(context2)
            } else {
                ban.title
            }

            banText.setTextColor(
                context2.getColor(
                    if (ban.isHighlighted) {
                        R.color.status_attention
                    } else {
                        R.color.text_icons_pure
                    }
                )
            )

            // The chosen format string is filled with the ban's reason by String.format.
            val textResId = if (ban is StrikeInfo) {
                BanTextFormatter.getStrikeReasonFormat(context2)
            } else {
                BanTextFormatter.getBanReasonFormat(context2, ban)
            }
            banReasonText.text = String.format(textResId, ban.reason)

            // The play icon always tries to open the gallery. The image does so only for image
            // content, and the stub retries the thumbnail load.
            playImage.setOnClickListener { startBanGallery(content) }
            image.setOnClickListener {
                if (ContentTypeUtils.isImageContent(content)) {
                    startBanGallery(content)
                }
            }
            galleryNotLoadedStub.setOnClickListener { loadThumbnail(content) }
        }

        private fun showPlaceholder(content: GarlaVel) {
            // A transparent color is replaced by DateFormatter's default, picked from the
            // ThumbColors colors.
            val placeholderColor = content.thumbPlaceholderColor
                .let { if (it == Color.TRANSPARENT) DateFormatter.getDefaultColor(defaultColorsArrayProvider.getColors()) else it }
            thumbBackground.background = ColorDrawable(placeholderColor).apply { alpha = placeholderAlpha }
        }

        /**
         * Null content hides everything without a retry option. Otherwise the progress bar shows
         * while the video preview URL loads as a center-cropped bitmap.
         */
        private fun loadThumbnail(content: GarlaVel?) {
            if (content == null) {
                updateVisibility(false)
            } else {
                progressView.visibility = View.VISIBLE
                val thumbUrl = ContentTypeUtils.getVideoPreviewUrl(content)
                thumbRequest = Glide.with(view3).asBitmap().centerCrop().load(thumbUrl).into(object : ImageViewTarget<Bitmap>(image) {
                    override fun setResource(resource: Bitmap?) {
                        contentGroup.visibility = View.VISIBLE
                        galleryNotLoadedStub.visibility = View.GONE
                        progressView.visibility = View.GONE
                        // The play icon shows only for content that is not deleted and not an
                        // image.
                        playImage.visibility =
                            if (!content.isDeleted() && !ContentTypeUtils.isImageContent(content)) View.VISIBLE else View.GONE

                        image.setImageBitmap(resource)
                    }

                    // On failure the content is hidden and the stub appears so the user can retry.
                    override fun onLoadFailed(errorDrawable: Drawable?) = updateVisibility(true)
                })
            }
        }

        /**
         * Common hidden state for the content views; canReload decides whether the retry stub is
         * visible.
         */
        private fun updateVisibility(canReload: Boolean) {
            contentGroup.visibility = View.GONE
            playImage.visibility = View.GONE
            progressView.visibility = View.GONE
            galleryNotLoadedStub.visibility = if (canReload) View.VISIBLE else View.GONE
        }

        private fun showPlayIcon(content: GarlaVel) {
            // GIF content gets the gif icon; any other content gets the video icon.
            val icon = if (ContentTypeUtils.isGif(content)) R.drawable.gif_big else R.drawable.video_big
            playImage.setImageDrawable(ThemedResources.getDrawable(getActivity(), icon))
        }

        /**
         * Detaches click listeners and clears the content. Any pending Glide request is cancelled
         * before the bitmap is cleared, so a late result cannot set the image afterwards.
         */
        override fun reset() {
            playImage.setOnClickListener(null)
            image.setOnClickListener(null)
            galleryNotLoadedStub.setOnClickListener(null)
            viewModel?.setContent(null)
            thumbRequest?.let {
                Glide.with(it.view).clear(it)
                thumbRequest = null
                image.setImageBitmap(null)
            }
            super.reset()
        }
    }

    /**
     * Does nothing for null content. Otherwise it starts BanMonoGalleryActivity with the content
     * id and the fixed value 2 in MonoGalleryIntentInfo.
     */
    private fun startBanGallery(content: GarlaVel?) {
        if (content != null) {
            val monoGalleryIntentInfo = MonoGalleryIntentInfo(content.id, 2)
            val intent = Intent(activity, BanMonoGalleryActivity::class.java)
            intent.putExtra("ARG_INTENT_INFO", monoGalleryIntentInfo)
            activity.startActivity(intent)
        }
    }
}
