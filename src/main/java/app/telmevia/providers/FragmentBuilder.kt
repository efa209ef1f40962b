/*
 * Pairs a fragment class with its creator; BuilderFragmentFactory matches builders by that class.
 */
package app.telmevia.providers

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

abstract class FragmentBuilder<T : Fragment>(val fragmentClass: KClass<out T>) {
    abstract fun createFragment(): Fragment

    companion object
}
