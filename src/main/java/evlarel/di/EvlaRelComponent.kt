package evlarel.di

import evlarel.EvlaRelComponent as EvlaRelFeatureApi

internal interface EvlaRelComponent : EvlaRelFeatureApi {

    /**
     * Builds the component, which is also the feature's public EvlaRelFeatureApi.
     */
    interface Factory {

        fun create(dependencies: EvlaRelDependencies): EvlaRelComponent
    }
}
