/*
 * Turns an ActionSheetStoreFactory into the ActionSheetStore via
 * ActionSheetFactories.Companion.getPresented, throwing if that returns null.
 */
package actionsheet.injection;

import store.ActionSheetStore;
import store.ActionSheetStoreFactory;

public final class ActionSheetStoreProvider {
    public static ActionSheetStore provide(ActionSheetStoreFactory storeFactory) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ActionSheetFactories.Companion.getPresented(storeFactory));
    }
}
