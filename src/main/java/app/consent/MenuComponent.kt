package app.consent

import dagger.BindsInstance
import dagger.Component
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.menu.ui.platform.MenuDialogFragment
import viewmodel.retained.InstanceRegistry

/**
 * The menu dialog's graph: built from what the app hands the menu feature ([MenuDependencies]),
 * the dialog's retained instances, its way to close itself and the item selected when it opened.
 */
@Component(modules = [MenuModule::class], dependencies = [MenuDependencies::class])
interface MenuComponent {
    fun inject(fragment: MenuDialogFragment)

    @Component.Factory
    interface Factory {
        fun build(
            dependencies: MenuDependencies,
            @BindsInstance owner: InstanceRegistry,
            @BindsInstance dismiss: @JvmSuppressWildcards () -> Unit,
            @BindsInstance @androidx.annotation.Nullable selectedItem: MenuItem?,
        ): MenuComponent
    }
}

/** Where the dialog gets its graph's factory: Dagger's generated one. */
object MenuComponentFactory {
    fun builder(): MenuComponent.Factory = DaggerMenuComponent.factory()
}
