/*
 * Routes fragment creation so that a class name resolving to the action sheet builder's fragment
 * class is built by that builder. Every other class name goes to the parent
 * BuilderFragmentFactory, which is constructed with the injected builder set.
 */
package app.gallery.bind

import javax.inject.Inject
import actionsheet.ActionSheetBuilderProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.telmevia.providers.BuilderFragmentFactory
import app.telmevia.providers.FragmentBuilder

class ActionSheetFragmentFactory @Inject constructor(
    builders: Set<@JvmSuppressWildcards FragmentBuilder<*>>,
    actionSheetDialogFragmentBuilderProvider: ActionSheetBuilderProvider
) : BuilderFragmentFactory(builders) {

    /**
     * Taken from the provider on the first instantiate call rather than at construction.
     */
    private val actionSheetBuilder: FragmentBuilder<*> by lazy {
        actionSheetDialogFragmentBuilderProvider.get()
    }

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return if (FragmentFactory.loadFragmentClass(classLoader, className) == actionSheetBuilder.fragmentClass.java) {
            actionSheetBuilder.createFragment()
        } else {
            super.instantiate(classLoader, className)
        }
    }
}
