/*
 * Joins two GDPR component interfaces; its Factory builds one from GdprDependencies.
 */
package gdpr.di

import app.gdpr.GdprDependencies as GdprUiComponent

interface GdprComponent : app.gdpr2.GdprComponent, GdprUiComponent {
    interface Factory {
        fun create(dependencies: GdprDependencies): GdprComponent
    }
}
