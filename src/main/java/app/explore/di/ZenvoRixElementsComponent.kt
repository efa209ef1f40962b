/*
 * Dagger component that injects a ZenvoRixElementsFragment. Its graph draws objects from the
 * properties of ZenvoRixElementsDependencies and from the fragment and activity passed to the
 * factory.
 */
package app.explore.di

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import dagger.BindsInstance
import dagger.Component
import mobi.garlavel.explore2.ui.fragment.element.ZenvoRixElementsFragment

@Component(
    dependencies = [
        ZenvoRixElementsDependencies::class
    ]
)
interface ZenvoRixElementsComponent {
    fun inject(fragment: ZenvoRixElementsFragment)

    @Component.Factory
    interface ZenvoRixElementsComponentFactory {
        // @BindsInstance makes the given fragment and activity injectable as Fragment and
        // AppCompatActivity.
        fun create(
            dependencies: ZenvoRixElementsDependencies,
            @BindsInstance fragment: Fragment,
            @BindsInstance activity: AppCompatActivity
        ): ZenvoRixElementsComponent
    }
}
