package badgecomponent

import app.state3.StateHolder
import co.telralio.telmevia.ui.telmevia.platform.TelmeViaFragment
import dagger.BindsInstance
import dagger.Component
import viewmodel.retained.InstanceRegistry

/**
 * The badge changer screen's graph: built from what its container hands the screen
 * ([BadgeDependencies]) and the screen's retained instances and saved state.
 */
@Component(modules = [BadgeModule::class], dependencies = [BadgeDependencies::class])
internal interface BadgeScreenComponent {
    fun inject(fragment: TelmeViaFragment)

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: BadgeDependencies,
            @BindsInstance instanceKeeper: InstanceRegistry,
            @BindsInstance stateKeeper: StateHolder,
        ): BadgeScreenComponent
    }
}

/** Where the badge screen gets its graph's factory: Dagger's generated one. */
internal object BadgeComponentFactory {
    fun factory(): BadgeScreenComponent.Factory = DaggerBadgeScreenComponent.factory()
}
