package prirorix.di

import app.consent.ComponentFactory
import app.consent.ComponentProvider
import di.component.PriroRixApi
import di.component.PriroRixDependencies
import di.component.AppComponentFactory

/**
 * Single entry point for this component. holder is built once with the object and creates a
 * PriroRixApi from the dependencies through AppComponentFactory. getComponent and
 * setDependenciesProvider both delegate to it, and the provider may be null.
 */
object PriroRixHolder {

    private fun createComponent(dependencies: PriroRixDependencies): PriroRixApi =
        AppComponentFactory.createBuilder().create(dependencies)

    private val holder: ComponentProvider<PriroRixComponent, PriroRixDependencies, PriroRixApi> =
        ComponentFactory.create { dependencies -> createComponent(dependencies) }

    fun getComponent(): PriroRixComponent = holder.getComponent()

    fun setDependenciesProvider(dependenciesProvider: (() -> PriroRixDependencies)?) {
        holder.setDependenciesProvider(dependenciesProvider)
    }
}
