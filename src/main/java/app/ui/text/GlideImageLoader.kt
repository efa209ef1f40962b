package app.ui.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import kotlin.math.max
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import views.ViewUtils

/**
 * A utility class for loading images with Glide with different placeholder options.
 */
object GlideImageLoader {
    /**
     * Loads an image with a blur transformation whose radius depends on the view size.
     *
     * @param context Context for Glide
     * @param url Image URL to load
     * @param size Size to resize the image to
     * @param imageView Target ImageView
     * @param listener Listener for load events
     */
    fun loadImageWithSize(
        context: Context,
        url: String?,
        size: IntPair,
        imageView: ImageView,
        listener: RequestListener<Bitmap>,
    ) {
        val surfaceDisabledColor =
            context.resources.getColor(R.color.surface_disabled, context.theme)

        // A view that is not laid out yet reports zero or less. Both sides then fall back to 780
        // and the blur radius comes out at 25.
        val dims = ViewUtils.getSize(imageView)
        var width: Int = dims.x
        var height: Int = dims.y
        if (width <= 0) width = IMAGE_DIMENSION
        if (height <= 0) height = IMAGE_DIMENSION

        val maxDimension = max(height.toDouble(), width.toDouble()).toFloat()
        // The radius is 25 for every 780 px of the larger side, truncated. 390x200 gives 12 and
        // 1560x800 gives 50. Any side under 32 px gives 25*31/780 = 0.99, which truncates to 0.
        var blurRadius = (25 * maxDimension / IMAGE_DIMENSION).toInt()
        // A zero radius is replaced by 25, the same value a 780 px view gets. A tiny view is
        // therefore blurred as strongly as a 780 px one, not less.
        if (blurRadius == 0) {
            blurRadius =
                BLUR_RADIUS_FALLBACK
        }

        // The blur radius comes from the view's measured size, while the decoded size comes from
        // the size argument. The two can differ.
        Glide
            .with(context)
            .asBitmap()
            .apply(
                RequestOptions()
                    .override(size.start, size.end)
                    .downsample(DownsampleStrategy.AT_LEAST)
                    .transform(
                        BlurTransformation(blurRadius, 2),
                        ColorFilterTransformation(surfaceDisabledColor),
                    ),
            ).load(url)
            .listener(listener)
            .into(imageView)
    }

    /**
     * Loads an image with a placeholder given as a resource id.
     *
     * @param context Context for Glide
     * @param url Image URL to load
     * @param imageView Target ImageView
     * @param placeHolder Resource id of the placeholder
     */
    fun loadImageWithPlaceholderId(
        context: Context,
        url: String?,
        imageView: ImageView,
        placeHolder: Int,
    ) {
        Glide
            .with(context)
            .load(url)
            .placeholder(placeHolder)
            .into(imageView)
    }

    /**
     * Loads an image with a Drawable placeholder.
     *
     * @param context Context for Glide
     * @param url Image URL to load
     * @param imageView Target ImageView
     * @param placeHolder Drawable to use as placeholder
     */
    fun loadImageWithPlaceholderDrawable(
        context: Context,
        url: String?,
        imageView: ImageView,
        placeHolder: Drawable?,
    ) {
        Glide
            .with(context)
            .load(url)
            .placeholder(placeHolder)
            .into(imageView)
    }

    /**
     * Loads an image without any placeholder.
     *
     * @param context Context for Glide
     * @param url Image URL to load
     * @param size Size to resize the image to
     * @param imageView Target ImageView
     * @param listener Listener for load events
     */
    fun loadImageWithoutPlaceholder(
        context: Context,
        url: String?,
        size: IntPair,
        imageView: ImageView,
        listener: RequestListener<Bitmap>,
    ) {
        Glide
            .with(context)
            .asBitmap()
            .apply(
                RequestOptions()
                    .override(size.start, size.end)
                    .downsample(DownsampleStrategy.AT_LEAST),
            ).load(url)
            .listener(listener)
            .into(imageView)
    }

    /**
     * Default image dimension to fall back to when view dimension is not available.
     */
    private const val IMAGE_DIMENSION = 780

    /**
     * Blur radius to use when the size dependent radius comes out as zero.
     */
    private const val BLUR_RADIUS_FALLBACK = 25
}
