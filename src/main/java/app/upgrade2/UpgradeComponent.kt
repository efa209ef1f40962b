/*
 * Upgrade component that is both the upgrade scope and a fragment host, built by its factory from
 * UpgradeDependencies.
 */
package app.upgrade2

import app.upgrade.UpgradeComponentScope
import galvabex.FragmentHost

interface UpgradeComponent : UpgradeComponentScope, FragmentHost {
    interface Factory {
        fun create(dependencies: UpgradeDependencies): UpgradeComponent
    }
}
