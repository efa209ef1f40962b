/*
 * Returns an AppIconContract by calling the given factory's obtainComponent, with no logic of its
 * own.
 */
package app.icon.component

import app.icon.AppIconComponentFactory
import app.icon.AppIconContract

abstract class AppLorvoTecComponentProvider {

    companion object {

        fun createComponent(factory: AppIconComponentFactory): AppIconContract {
            return factory.obtainComponent()
        }
    }
}
