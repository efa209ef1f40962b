/*
 * Joins SurveyComponent with SurveyDependencies in one component, which a Factory builds from
 * FeatureDependencies.
 */
package app.di.component

import app.survey.di.SurveyDependencies
import survey.SurveyComponent

interface FeatureComponent :
    SurveyComponent,
    SurveyDependencies {

    interface Factory {
        fun create(dependencies: FeatureDependencies): FeatureComponent
    }
}
