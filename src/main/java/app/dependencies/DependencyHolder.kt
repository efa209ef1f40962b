/*
 * Keeps a ComponentProvider whose graph is built as a RepositoryComponent from
 * RepositoryDependencies. setComponentFactory passes a dependency source, possibly null, to the
 * holder. componentProvider returns whatever component.get() yields.
 */
package app.dependencies

import app.consent.ComponentFactory
import repository.RepositoryComponent
import repository.RepositoryDependencies
import repository.RepositoryGraph

object DependencyHolder {

    /**
     * Default factory builds RepositoryComponent from the supplied dependencies.
     */
    private val component =
        ComponentFactory.create<ComponentProvider, RepositoryDependencies, RepositoryGraph> { RepositoryComponent.factory().create(it) }

    val componentProvider: ComponentProvider
        get() = component.get()

    fun setComponentFactory(componentFactory: (() -> RepositoryDependencies)?) {
        component.setDependencies(componentFactory)
    }
}
