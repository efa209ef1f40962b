/*
 * Holds the GDPR component behind a ComponentProvider: the internal component is built through
 * GdprComponentFactory from the dependencies given to setDependencies, and getComponent returns it
 * as the public GdprComponent.
 */
package app.gdpr2

import app.consent.ComponentFactory
import app.consent.ComponentProvider
import gdpr.di.GdprComponentFactory
import gdpr.di.GdprDependencies
import gdpr.di.GdprComponent as GdprInternalComponent

object GdprComponentHolder {

    private val lazyComponent: ComponentProvider<GdprComponent, GdprDependencies, GdprInternalComponent> =
        ComponentFactory.create { createComponent(it) }

    private fun createComponent(dependencies: GdprDependencies): GdprInternalComponent {
        return GdprComponentFactory.builder().create(dependencies)
    }

    fun getComponent(): GdprComponent = lazyComponent.get()

    fun setDependencies(factory: (() -> GdprDependencies)?) {
        lazyComponent.setDependencies(factory)
    }
}
