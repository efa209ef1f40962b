package studio.di;

import androidx.appcompat.app.AppCompatActivity;
import app.deviceid.KeyboardController;
import app.studio.di.KeyboardControllerProvider;

/**
 * Used by ProviderImpl case 8. Receives the activity and the unresolved KeyboardControllerProvider
 * provider.
 */
public final class KeyboardControllerFactory implements d30.c_2<KeyboardController> {
   public static KeyboardController create(AppCompatActivity activity, u50.a_2<KeyboardControllerProvider> keyboardControllerProvider) {
      return d30.e_2.d(StudioModule.Providers.provideKeyboardController(activity, keyboardControllerProvider));
   }
}
