package app.dependencies

import app.consent.ComponentFactory
import repository.MainComponent
import repository.RepositoryDependencies

object DependencyHolder {

    /**
     * Default factory builds MainComponent from the supplied dependencies.
     */
    private val component = ComponentFactory.create { MainComponent.factory().create(it) }

    val componentProvider: ComponentProvider
        get() = component.get()

    fun setComponentFactory(componentFactory: (() -> RepositoryDependencies)?) {
        component.setDependencies(componentFactory)
    }
}
