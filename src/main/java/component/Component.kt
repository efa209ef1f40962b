/*
 * Joins ComponentAccessor and CmpDependencies into one type, which its Factory builds from
 * Dependencies.
 */
package component

import app.cmp.container.CmpDependencies
import di.ComponentAccessor

internal interface Component : ComponentAccessor, CmpDependencies {

    interface Factory {
        fun create(dependencies: Dependencies): Component
    }
}
