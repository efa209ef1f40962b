package gdpr.di

import gdpr.ui.GdprUiComponent

interface GdprComponent : app.gdpr2.GdprComponent, GdprUiComponent {
    /**
     * Builds the component from GdprDependencies supplied up front.
     */
    interface Factory {
        fun create(dependencies: GdprDependencies): GdprComponent
    }
}
