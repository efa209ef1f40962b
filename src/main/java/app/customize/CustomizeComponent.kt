package app.customize

import mobi.garlavel.gdpr.ui.customize.platform.CustomizeFragment
import viewmodel.retained.InstanceRegistry

interface CustomizeComponent {
    fun inject(fragment: CustomizeFragment)

    /**
     * Each component gets both the dependencies and the InstanceRegistry it will use.
     */
    interface Factory {
        fun create(
            dependencies: CustomizeDependencies,
            instanceKeeper: InstanceRegistry,
        ): CustomizeComponent
    }
}
