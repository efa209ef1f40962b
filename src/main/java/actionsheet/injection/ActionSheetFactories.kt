/*
 * Static helper that builds an ActionSheetStore by calling create on the given factory.
 */
package actionsheet.injection

import store.ActionSheetStore
import store.ActionSheetStoreFactory

abstract class ActionSheetFactories {
    companion object {
        fun getPresented(factory: ActionSheetStoreFactory): ActionSheetStore {
            return factory.create()
        }
    }
}
