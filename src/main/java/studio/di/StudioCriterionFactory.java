/*
 * Asks StudioModule to build the media navigator from the flow router and the menu handler, and
 * throws NullPointerException if it returns null.
 */
package studio.di;

import app.navigation2.FlowRouter;
import app.studio.coordinator.StudioMediaNavigator;
import app.studio.di.MonoGalleryMenuHandler;

public final class StudioCriterionFactory {
   public static StudioMediaNavigator create(FlowRouter router, MonoGalleryMenuHandler menuHandler) {
      return dagger.internal.Preconditions.checkNotNullFromProvides(StudioModule.Companion.createStudioActions(router, menuHandler));
   }
}
