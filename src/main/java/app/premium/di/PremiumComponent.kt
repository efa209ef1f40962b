package app.premium.di

import app.premium.PremiumFeatureDependencies
import premium.PremiumApi
import synonix.SynoNixDependencies

/**
 * A single component serves as the dependencies of both the premium feature and the my-premium
 * screens.
 */
interface PremiumComponent : PremiumApi, PremiumFeatureDependencies, SynoNixDependencies {
    interface Factory {
        fun create(dependencies: PremiumDependencies): PremiumComponent
    }
}
