/*
 * FragmentFactory that creates fragments through registered FragmentBuilders and otherwise uses
 * the default reflective instantiation.
 */
package app.telmevia.providers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import javax.inject.Inject

open class BuilderFragmentFactory @Inject constructor(
    private val builders: Set<@JvmSuppressWildcards FragmentBuilder<*>>
) : FragmentFactory() {

    /**
     * A builder matches only on exact class equality, so subclasses fall through; with several
     * matching builders, the first in set order wins.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        val clazz = FragmentFactory.loadFragmentClass(classLoader, className)
        builders.firstOrNull { it.fragmentClass.java == clazz }
            ?.createFragment()
            ?.let { return it }

        // No registered builder for this class: fall back to the default instantiation
        return super.instantiate(classLoader, className)
    }
}
