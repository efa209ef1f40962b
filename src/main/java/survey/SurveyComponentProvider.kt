/*
 * Process-wide singleton that holds the survey feature through a holder built by
 * FeatureHolders.create. setDependencies supplies the factory for dependencies, and createFeature
 * builds the feature from them through ComponentFactory. component and feature ask the holder
 * again on every access.
 */
package survey

import app.di.component.FeatureComponent
import app.di.component.ComponentFactory
import app.di.component.FeatureDependencies
import app.consent.ComponentFactory as FeatureHolders

object SurveyComponentProvider {

    private val featureHolder = FeatureHolders.create<
            SurveyComponent,
            FeatureDependencies,
            FeatureComponent
        >(::createFeature)

    val component
        get() = featureHolder.getComponent()

    val feature
        get() = featureHolder.getFeature()

    fun setDependencies(block: (() -> FeatureDependencies)?) =
        featureHolder.setDependencies(block)
    
    private fun createFeature(dependencies: FeatureDependencies) =
        ComponentFactory.createFactory().create(dependencies)

}
