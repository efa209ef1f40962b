/*
 * Declares how an editing component is built and used: its Factory takes EditingDependencies, a
 * Fragment and an AppCompatActivity, and the component then injects into StudioEditingFragment.
 */
package studio.di2

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import mobi.garlavel.studio.editing.StudioEditingFragment

interface EditingComponent {

    fun inject(fragment: StudioEditingFragment)

    interface Factory {
        fun create(
            dependencies: EditingDependencies,
            fragment: Fragment,
            activity: AppCompatActivity
        ): EditingComponent
    }
}
