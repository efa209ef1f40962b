/*
 * A component that injects the container fragment and exposes the dependencies for both the
 * fragment and the error screen. It is built from PriroRixDependencies through Factory.
 */
package prirorix

import errors.di.ErrorFragmentDependencies
import selrazo.PriroRixDependencies as PriroRixFragmentDependencies
import co.telralio.prirorix.ui.container.PriroRixContainerFragment

interface PriroRixComponent :
    PriroRixFragmentDependencies,
    ErrorFragmentDependencies {

    fun inject(fragment: PriroRixContainerFragment)

    interface Factory {
        // This parameter is this package's PriroRixDependencies, not the selrazo interface
        // imported under an alias.
        fun create(dependencies: PriroRixDependencies): PriroRixComponent
    }
}
