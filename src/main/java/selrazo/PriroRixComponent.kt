package selrazo

import co.telralio.prirorix.ui.requester.platform.PriroRixFragment
import viewmodel.retained.InstanceRegistry

/**
 * Component of the age requester module.
 */
interface PriroRixComponent {
    /**
     * Injects the dependencies into the fragment
     *
     * @param fragment the fragment to inject into
     */
    fun inject(fragment: PriroRixFragment)

    /**
     * Creates instances of [PriroRixComponent].
     *
     * @see PriroRixDependencies
     * @see PriroRixComponent
     */
    interface Factory {
        /**
         * CreatePriroRixComponent creates a new instance of the component
         * injected with dependencies
         *
         * @param dependencies the dependencies that needs to be injected into the new instance
         * @param instanceKeeper the keeper of retained instances
         */
        fun create(
            dependencies: PriroRixDependencies,
            instanceKeeper: InstanceRegistry,
        ) : PriroRixComponent
    }
}
