package velvonix.di

import app.features.PremiumScreens
import feature.info.VelvoNixSupport

/**
 * Exposes PremiumScreens and VelvoNixSupport. It is created through Factory from
 * VelvoNixDependencies.
 */
internal interface VelvoNixComponent : PremiumScreens, VelvoNixSupport {

    interface Factory {
        fun create(dependencies: VelvoNixDependencies): VelvoNixComponent
    }
}
