/*
 * Combines the premium feature API with SynoNix dependencies, and is built by a Factory from
 * PremiumDependencies.
 */
package app.premium.di

import premium.PremiumApi as PremiumFeatureDependencies
import synonix.SynoNixDependencies

interface PremiumComponent : PremiumFeatureDependencies, SynoNixDependencies {
    interface Factory {
        fun create(dependencies: PremiumDependencies): PremiumComponent
    }
}
