/*
 * Builds the keyboard controller through StudioModule from the activity and a provider of
 * KeyboardControllerProvider, passed without calling get(), and throws NullPointerException if it
 * returns null.
 */
package studio.di;

import androidx.appcompat.app.AppCompatActivity;
import app.deviceid.KeyboardController;
import app.studio.di.KeyboardControllerProvider;

public final class KeyboardControllerFactory {
   public static KeyboardController create(AppCompatActivity activity, javax.inject.Provider<KeyboardControllerProvider> keyboardControllerProvider) {
      return dagger.internal.Preconditions.checkNotNullFromProvides(StudioModule.Companion.createKeyboardControl(activity, keyboardControllerProvider));
   }
}
