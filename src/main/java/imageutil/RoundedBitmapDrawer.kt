/*
 * Wraps bitmaps into RoundedBitmapDrawables using the context's resources, and the shape depends
 * on the current factory. By default each drawable is circular. After setCornerRadius, each later
 * drawable gets that corner radius instead, and no call switches back to circular.
 */
package imageutil

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

/**
 * A utility class to pack a bitmap into a rounded bitmap drawable.
 *
 * To round the corners, call [setCornerRadius] with the desired radius.
 */
class RoundedBitmapDrawer(private val context: Context) {

    /**
     * Circular mode draws the bitmap as a circle sized to its shorter side.
     */
    private class DefaultDrawableFactory : DrawableFactory {

        override fun createDrawable(resources: Resources, bitmap: Bitmap): Drawable {
            val drawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
            drawable.isCircular = true

            return drawable
        }
    }

    private class RoundedDrawableFactory(private val cornerRadius: Float) : DrawableFactory {

        override fun createDrawable(resources: Resources, bitmap: Bitmap): Drawable {
            val drawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
            drawable.setCornerRadius(cornerRadius)

            return drawable
        }
    }

    private interface DrawableFactory {
        fun createDrawable(resources: Resources, bitmap: Bitmap): Drawable
    }

    /**
     * Starts with the shared, stateless circular factory held in the companion object.
     */
    private var factory: DrawableFactory = DEFAULT_FACTORY

    fun createDrawable(bitmap: Bitmap): Drawable {
        return factory.createDrawable(context.resources, bitmap)
    }

    /**
     * Returns this so calls chain, for example
     * RoundedBitmapDrawer(ctx).setCornerRadius(8f).createDrawable(bmp). A radius of 0f gives
     * square corners, not a circle.
     */
    fun setCornerRadius(rad: Float): RoundedBitmapDrawer {
        this.factory = RoundedDrawableFactory(rad)
        return this
    }

    companion object {
        private val DEFAULT_FACTORY: DrawableFactory = DefaultDrawableFactory()
    }
}
