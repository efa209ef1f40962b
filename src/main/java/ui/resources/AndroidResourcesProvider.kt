/*
 * Implements ResourceProvider by passing each lookup to the given Context, using ContextCompat and
 * ResourcesCompat for drawables, color state lists and colors. Values are resolved on each call,
 * against the configuration of that Context.
 */
package ui.resources

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import resources.ResourceProvider

/**
 * AndroidResourcesProvider provides access to Android resources using Context.
 */
class AndroidResourcesProvider(private val context: Context) : ResourceProvider {
    override fun getResources2(): Resources {
        return context.resources
    }

    override fun getString3(stringRes: Int, vararg resourcesArgs: Any): String {
        // Without arguments the plain getString is called, so a string containing % comes back as
        // written rather than being run through formatting; getQuantityString2 follows the same
        // rule.
        return if (resourcesArgs.isEmpty()) {
            context.getString(stringRes)
        } else {
            context.getString(stringRes, *resourcesArgs)
        }
    }

    override fun getDrawable(drawableRes: Int): Drawable? {
        return ContextCompat.getDrawable(context, drawableRes)
    }

    override fun getColorStateList(colorRes: Int): ColorStateList? {
        return ContextCompat.getColorStateList(context, colorRes)
    }

    override fun getDimension2(dimenRes: Int): Float {
        return context.resources.getDimension(dimenRes)
    }

    override fun getStringArray2(arrayRes: Int): Array<String> {
        return context.resources.getStringArray(arrayRes)
    }

    override fun getDimensionPixelSize2(dimenRes: Int): Int {
        // Unlike getDimension2, the value is converted to whole pixels.
        return context.resources.getDimensionPixelSize(dimenRes)
    }

    override fun getQuantityString2(stringRes: Int, quantity: Int, vararg args: Any): String {
        return if (args.isEmpty()) {
            context.resources.getQuantityString(stringRes, quantity)
        } else {
            context.resources.getQuantityString(stringRes, quantity, *args)
        }
    }

    override fun getColor(colorRes: Int): Int {
        // A null theme means no theme is applied; the color comes from the resources alone.
        return ResourcesCompat.getColor(context.resources, colorRes, null)
    }
}
