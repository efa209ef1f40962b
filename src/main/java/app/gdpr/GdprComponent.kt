/*
 * Injection component for the GDPR flow: Factory builds it from GdprDependencies, a StateHolder
 * and an activity, and it serves the Info and Customize screen dependencies.
 */
package app.gdpr

import androidx.appcompat.app.AppCompatActivity
import app.customize.CustomizeDependencies
import app.gdpr.component.InfoDependencies
import app.state3.StateHolder
import mobi.garlavel.gdpr.ui.container.GdprContainerFragment

interface GdprComponent : InfoDependencies, CustomizeDependencies {

    interface Factory {

        fun create(
            dependencies: GdprDependencies,
            stateKeeper: StateHolder,
            activity: AppCompatActivity,
        ): GdprComponent

    }

    fun inject(fragment: GdprContainerFragment)

}
