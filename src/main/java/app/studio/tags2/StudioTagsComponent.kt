/*
 * Declares the injector for the studio tags fragment and its factory. The factory builds the
 * component from external dependencies plus the hosting fragment, activity and fragment manager.
 */
package app.studio.tags2

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import mobi.garlavel.studio.tags.StudioTagsFragment

interface StudioTagsComponent {

    fun inject(fragment: StudioTagsFragment)

    interface StudioTagsComponentFactory {
        fun create(
            dependencies: StudioTagsDependencies,
            fragment: Fragment,
            activity: AppCompatActivity,
            fragmentManager: FragmentManager = fragment.childFragmentManager
        ): StudioTagsComponent
    }
}
