package resources

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable

/**
 * An interface for resource provider
 */
interface ResourceProvider {

    /**
     * Returns the underlying Resources, for lookups that the narrower methods below do not cover.
     */
    fun getResources2(): Resources

    /**
     * Provides you with string resource. Usage is same as in the resources
     */
    fun getString3(stringRes: Int, vararg args: Any): String

    /** [getString3] under the name most callers use. */
    fun getString(stringRes: Int, vararg args: Any): String = getString3(stringRes, *args)

    /**
     * Provides you with drawable resource. Usage is same as in the resources
     */
    fun getDrawable(drawableRes: Int): Drawable?

    /**
     * Provides you with ColorStateList
     */
    fun getColorStateList(colorRes: Int): ColorStateList?

    /**
     * Provides you with dimension resource. Usage is same as in the resources
     */
    fun getDimension2(dimenRes: Int): Float

    /**
     * Returns array of strings
     */
    fun getStringArray2(arrayRes: Int): Array<String>

    /**
     * Returns pixel dimension
     */
    fun getDimensionPixelSize2(dimenRes: Int): Int

    /**
     * Returns string with plural value depending on quantity
     */
    fun getQuantityString2(stringRes: Int, quantity: Int, vararg args: Any): String

    /**
     * Returns color
     */
    fun getColor(colorRes: Int): Int
}
