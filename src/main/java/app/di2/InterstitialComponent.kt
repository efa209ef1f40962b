/*
 * Joins ad feature state and back-fill dependencies in one component, which its Factory builds
 * from InterstitialDependencies.
 */
package app.di2

import ads.feature.AdsFeatureState
import interstitial2.InterstitialBackFillDependencies

interface InterstitialComponent : AdsFeatureState, InterstitialBackFillDependencies {

    interface Factory {

        fun create(dependencies: InterstitialDependencies): InterstitialComponent
    }
}
