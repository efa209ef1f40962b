/*
 * Binds gallery items to a thumb view that sits over a rounded, colored placeholder sized to the
 * item's proportions, and loads the bitmap with Glide into one shared target. If bind gets an item
 * equal to the current one, it treats the call as a refresh: it runs the hooks and resets alpha.
 * Otherwise it stores the new item, sizes both views by height ratio and starts the load through
 * bindThumb. The target hides the thumb when a load starts and reveals it when the bitmap arrives,
 * then hides the background either after a fade or at once. clearThumb cancels the load and drops
 * the content, so late results are ignored and the next bind counts as new.
 */
package gallery.thumb2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import co.briroto.x.R
import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition
import mobi.garlavel.util.DynamicHeightImageView
import app.gif.DateFormatter
import jallalix.ViewHolderListener
import thumbnail.ThumbInfo
import app.androidutil.DimensUtils
import effects.BlurEffect
import drawables.RoundedPlaceholder
import imagetargets.RoundedBitmapTarget

open class RecyclerViewThumbHolderBase<T : ThumbInfo>(
    private val fragment: Fragment,
    itemView: View, listener: ViewHolderListener) : ItemViewHolder<IndexedValue2>(itemView, listener) {

    /**
     * Null until the first bind and again after clearThumb. JvmField exposes it to Java subclasses
     * as a plain field.
     */
    @JvmField
    protected var content: T? = null

    /**
     * These lazies must stay declared above the init block, because init reads thumbImageView to
     * build the target and Kotlin runs initializers in declaration order.
     */
    private val thumbContainer: Lazy<View> = lazyView(R.id.thumbContainer)
    private val thumb: Lazy<DynamicHeightImageView> = lazyView(R.id.thumb)
    private val background: Lazy<DynamicHeightImageView> = lazyView(R.id.background)

    protected fun requireContent(): T = requireNotNull(content)

    private val placeholder: RoundedPlaceholder
    private val fallbackSize: Point
    private val thumbTarget: ImageViewTarget<Bitmap>

    open val thumbAlpha: Float
        get() = 1f

    val backgroundView: DynamicHeightImageView
        get() = background.value

    val thumbImageView: DynamicHeightImageView
        get() = thumb.value

    init {
        // The placeholder and the bitmap target share one corner radius, so both draw the same
        // rounding.
        val cornerRadius = DimensUtils.dpToPx(8)
        val fallbackThumbWidth = DimensUtils.dpToPx(320)
        placeholder = RoundedPlaceholder()
        placeholder.setCornerRadius(cornerRadius.toFloat())
        // The fallback is square, so an item with no size information gets a height ratio of 1.
        fallbackSize = Point(fallbackThumbWidth, fallbackThumbWidth)
        val thumbTarget = object : RoundedBitmapTarget(thumbImageView) {
            override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                // Content is null after clearThumb, so a bitmap that arrives after the holder was
                // cleared is not drawn.
                if (content == null) {
                    return
                }
                super.onResourceReady(resource, glideAnimation)
                thumbImageView.visibility = View.VISIBLE
                // Without the appear animation the placeholder background is hidden at once
                if (skipAppearAnimation) {
                    backgroundView.visibility = View.INVISIBLE
                } else {
                    // Fades the thumb in toward thumbAlpha, and the listener hides the placeholder
                    // background once the animation ends.
                    BlurEffect.animateTo(thumbImageView, 150, ThumbAnimationListener(), 0.1f, thumbAlpha)
                }
            }

            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                // The placeholder stays visible during the load, and the thumb is revealed only in
                // onResourceReady.
                backgroundView.visibility = View.VISIBLE
                thumbImageView.visibility = View.INVISIBLE
            }
        }
        this.thumbTarget = thumbTarget.withCornerRadius(cornerRadius.toFloat())
    }

    protected fun getThumbTarget(): ImageViewTarget<Bitmap> {
        return thumbTarget
    }

    private fun loadThumbUrl(url: String?) {
        Glide.with(fragment)
            .asBitmap()
            .load(url)
            .into(thumbTarget)
    }

    override fun bind(item: IndexedValue2, position: Int) {
        val newContent = item.value as T
        // Content that is equal by equals means the same item is being refreshed: the hooks run
        // and alpha is restored, but the thumb is not reloaded or resized.
        if (content != null && content == newContent) {
            onSameContentRebind(newContent)
            onContentUpdated(newContent)
            thumbImageView.alpha = thumbAlpha
            return
        }

        this.content = newContent
        onNewContentBound(newContent)
        onContentUpdated(newContent)

        // Sizes are tried in order: proportionalThumbSize first, then contentSize, then the square
        // fallback.
        var size: Point? = newContent.proportionalThumbSize
        if (size == null) {
            size = newContent.contentSize
            if (size == null) {
                size = fallbackSize
            }
        }
        // The ratio is height over width, so a 640x480 size gives 0.75 for both the background and
        // the thumb view.
        val ratio = size.y.toFloat() / size.x
        placeholder.setColor(resolveColor(itemContext, newContent.thumbPlaceholderColor))
        placeholder.setSize(size.x, size.y)
        backgroundView.setImageDrawable(placeholder)
        backgroundView.heightRatio = ratio
        thumbImageView.heightRatio = ratio
        // Clears any effect state left by the previous item's fade before the new load starts.
        BlurEffect.reset(thumbImageView)
        thumbImageView.alpha = thumbAlpha
        bindThumb(newContent)
    }

    protected open fun bindThumb(content: T) {
        // Prefers the proportional thumb URL and falls back to getThumbUrl(true). Subclasses may
        // replace the whole load.
        loadThumbUrl(content.proportionalThumbUrl ?: content.getThumbUrl(true))
    }

    /**
     * Takes fresh data of the item already bound without reloading its thumb; subclasses copy what
     * they show of it.
     */
    open fun bindContent(content: T) {
    }

    protected open fun onNewContentBound(content: T) {
    }

    protected open fun onSameContentRebind(content: T) {
    }

    protected open fun onContentUpdated(content: T) {
    }

    open fun clearThumb() {
        BlurEffect.reset(thumbImageView)
        thumbImageView.alpha = thumbAlpha
        thumbImageView.setImageDrawable(null)
        // Cancels any pending load on the shared target. Clearing content then makes the next bind
        // count as new.
        Glide.with(fragment).clear(thumbTarget)
        content = null
    }

    private inner class ThumbAnimationListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            backgroundView.visibility = View.INVISIBLE
        }
    }

    companion object {
        protected fun resolveColor(context: Context, color: Int): Int {
            // A color of 0 means unset, so 0 resolves to DateFormatter's default color and any
            // other value is returned unchanged.
            return if (color == 0) {
                DateFormatter.defaultColor(context)
            } else color
        }
    }
}
