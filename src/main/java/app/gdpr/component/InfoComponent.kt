package app.gdpr.component

import mobi.garlavel.gdpr.ui.info.platform.InfoFragment
import viewmodel.retained.InstanceRegistry

interface InfoComponent {

    interface InfoComponentFactory {

        /**
         * Each call builds a component from the given dependencies and registry.
         */
        fun create(
                dependencies: InfoDependencies,
                instanceKeeper: InstanceRegistry
        ): InfoComponent
    }

    fun inject(fragment: InfoFragment)
}
