/*
 * Static helper returning the store taken from a given ScheduleEditComponent.
 */
package app.studio.scheduleeditor

import tellara.ScheduleEditComponent
import tellara.TellaRaContract

abstract class ComponentFactoryProvider {

    companion object {

        fun provideStore(factory: ScheduleEditComponent): TellaRaContract = factory.getStore()
    }
}
