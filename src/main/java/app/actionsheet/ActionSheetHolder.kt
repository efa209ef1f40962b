/*
 * Keeps one component provider for the action sheet. Its factory builds a ScreenComponent from
 * ScreenDependencies through ScreenComponentFactory. getComponent reads the provider's component
 * as an ActionSheetComponent, and overrideDependencies hands the provider a replacement dependency
 * supplier or null.
 */
package app.actionsheet

import app.component.ScreenComponent
import app.component.ScreenComponentFactory
import app.component.ScreenDependencies
import app.consent.ComponentFactory
import app.consent.ComponentProvider

object ActionSheetHolder {
    private final val component: ComponentProvider<ActionSheetComponent, ScreenDependencies, ScreenComponent> = ComponentFactory.create(::createComponent)

    private final fun createComponent(dependencies: ScreenDependencies): ScreenComponent {
        // Delegates to the shared ScreenComponentFactory instance, so the action sheet component
        // is a ScreenComponent built from the given dependencies.
        return ScreenComponentFactory.get().create(dependencies);
    }

    fun getComponent(): ActionSheetComponent {
        return ActionSheetHolder.component.get();
    }

    fun overrideDependencies(depsProvider: (() -> ScreenDependencies)?) {
        ActionSheetHolder.component.setDependencies(depsProvider);
    }
}
