/*
 * Screen component that is both an ActionSheetComponent and ActionSheetDependencies, and is built
 * from ScreenDependencies through ComponentFactory.
 */
package app.component

import actionsheet.injection.ActionSheetDependencies
import app.actionsheet.ActionSheetComponent

interface ScreenComponent:ActionSheetComponent, ActionSheetDependencies{
    interface ComponentFactory{
        fun create(dependencies: ScreenDependencies):ScreenComponent
    }
}
