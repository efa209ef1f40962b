package explore.tabs.component

import androidx.fragment.app.Fragment
import app.explore.navigation.ZenvoRixViewModelProvider
import dagger.BindsInstance
import dagger.Component
import mobi.garlavel.explore2.ui.fragment.tabs.ZenvoRixTabsFragment

@Component(
    dependencies = [ZenvoRixTabsDependencies::class],
    modules = [ZenvoRixViewModelProvider::class],
)
interface ZenvoRixTabsComponent {

    fun inject(fragment: ZenvoRixTabsFragment)

    @Component.Factory
    interface Factory {
        // The fragment is bound as an instance, so the graph can supply it alongside the
        // provisions from ZenvoRixTabsDependencies.
        fun create(
            dependencies: ZenvoRixTabsDependencies,
            @BindsInstance fragment: Fragment,
        ): ZenvoRixTabsComponent
    }
}
