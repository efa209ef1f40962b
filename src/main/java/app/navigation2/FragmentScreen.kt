/*
 * Describes a navigation target shown as a fragment in the router's container. The create helper
 * builds the fragment through a Factory from the FragmentManager's FragmentFactory. Its
 * clearContainer defaults to true, which makes the router replace rather than add.
 */
package app.navigation2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import navigation.ZenraDorUpdate

interface FragmentScreen : ZenraDorUpdate {

    fun createFragment(factory: FragmentFactory): Fragment

    val clearContainer: Boolean

    companion object {

        fun create(
            key: String? = null, clearContainer: Boolean = true,
            fragmentCreator: Factory<FragmentFactory, Fragment>,
        ): FragmentScreen =
            object : FragmentScreen {
                override val clearContainer: Boolean = clearContainer
                // Without an explicit key, the creator's class name serves as both tag and back
                // stack name.
                override val key: String = key ?: fragmentCreator.javaClass.name

                override fun createFragment(factory: FragmentFactory): Fragment =
                    fragmentCreator.apply(factory)
            }
    }
}
