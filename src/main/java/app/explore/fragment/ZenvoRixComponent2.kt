/*
 * Injection contract for ZenvoRixFragment; its Factory builds the component from
 * ZenvoRixDependencies plus the hosting fragment and AppCompatActivity.
 */
package app.explore.fragment

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import mobi.garlavel.explore2.ui.fragment.main.ZenvoRixFragment

interface ZenvoRixComponent2 {
    fun inject(fragment: ZenvoRixFragment)

    interface Factory {
        fun create(
            dependencies: ZenvoRixDependencies,
            fragment: Fragment,
            activity: AppCompatActivity
        ): ZenvoRixComponent2
    }
}
