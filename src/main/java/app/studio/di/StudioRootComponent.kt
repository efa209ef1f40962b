/*
 * Root studio component combining StudioComponent with StudioCoreComponent; its Factory builds it
 * from StudioDependencies.
 */
package app.studio.di

import studiocore.StudioCoreComponent

interface StudioRootComponent :
    StudioComponent,
    StudioCoreComponent {

    interface Factory {

        fun create(
            dependencies: StudioDependencies
        ): StudioRootComponent
    }
}
