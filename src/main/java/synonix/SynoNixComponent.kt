package synonix

import androidx.appcompat.app.AppCompatActivity
import co.telralio.synonix.Source
import co.telralio.synonix.ui.container.SynoNixContainerFragment

/**
 * Extends the my-premium fragment's dependencies so the component itself can be passed to
 * SynoNixFragment.builder.
 */
interface SynoNixComponent : app.synonix.SynoNixDependencies {

    /**
     * A fun interface, so a lambda can implement the factory.
     */
    fun interface Factory {
        fun create(
            dependencies: SynoNixDependencies,
            activity: AppCompatActivity,
            source: Source
        ): SynoNixComponent
    }

    fun inject(fragment: SynoNixContainerFragment)
}
