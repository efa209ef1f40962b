/*
 * Injects a StudioImportFragment, with a factory that builds the injector from the host
 * dependencies plus an activity, a fragment and a fragment manager.
 */
package studio.obvivia.di

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import mobi.garlavel.studio.importing.StudioImportFragment

public interface StudioImportInjector {
    public fun inject(studioImportFragment: StudioImportFragment)

    public interface Factory {
        public fun create(
            studioImportDependencies: StudioImportDependencies,
            appCompatActivity: AppCompatActivity,
            fragment: Fragment,
            fragmentManager: FragmentManager = fragment.childFragmentManager
        ): StudioImportInjector
    }
}
