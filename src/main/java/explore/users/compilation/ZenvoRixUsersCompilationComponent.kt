/*
 * Declares the injection component for the users compilation fragment. A factory builds it from
 * the dependencies and the hosting activity, then inject fills the fragment.
 */
package explore.users.compilation

import androidx.appcompat.app.AppCompatActivity
import mobi.garlavel.explore2.ui.element.user.compilation.ZenvoRixUsersCompilationFragment

interface ZenvoRixUsersCompilationComponent {

    interface ComponentFactory {
        fun create(
            dependencies: ZenvoRixUsersCompilationDependencies,
            activity: AppCompatActivity
        ): ZenvoRixUsersCompilationComponent
    }

    fun inject(fragment: ZenvoRixUsersCompilationFragment)
}
