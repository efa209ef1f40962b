/*
 * Holds the upgrade feature's component in one object. ComponentFactory.create receives
 * createComponent, which builds an UpgradeComponent from UpgradeDependencies, and getComponent
 * returns what that holder yields. setDependencies passes a dependencies supplier, or null,
 * straight through to it.
 */
package app.upgrade

import app.consent.ComponentFactory
import app.upgrade2.UpgradeComponent
import app.upgrade2.UpgradeComponentFactory
import app.upgrade2.UpgradeDependencies

object UpgradeComponentHolder {

    private val component =
        ComponentFactory.create<UpgradeComponentScope, UpgradeDependencies, UpgradeComponent>(
            ::createComponent
        )

    private fun createComponent(dependencies: UpgradeDependencies): UpgradeComponent {
        return UpgradeComponentFactory.getInstance()
            .create(dependencies)
    }

    fun getComponent(): UpgradeComponentScope {
        return component.get()
    }

    fun setDependencies(dependencies: (() -> UpgradeDependencies)?) {
        component.setDependencies(dependencies)
    }

}
