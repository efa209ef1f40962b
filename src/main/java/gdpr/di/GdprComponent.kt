package gdpr.di

import app.gdpr2.GdprFeatureComponent
import gdpr.ui.GdprUiComponent

interface GdprComponent : GdprFeatureComponent, GdprUiComponent {
    /**
     * Builds the component from GdprDependencies supplied up front.
     */
    interface Factory {
        fun create(dependencies: GdprDependencies): GdprComponent
    }
}
