/*
 * Injects an ErrorFragment. The nested factory builds the component from
 * ErrorFragmentDependencies.
 */
package errors.di

import co.telralio.prirorix.ui.error.platform.ErrorFragment

interface ErrorFragmentComponent {

    fun inject(fragment: ErrorFragment)

    interface ErrorFragmentComponentFactory {
        fun create(dependencies: ErrorFragmentDependencies): ErrorFragmentComponent
    }
}
