/*
 * Hides the soft keyboard for the window a view is attached to, passing no extra hide flags. A
 * null view is ignored.
 */
package app.gif;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import services.SystemServices;

@Deprecated
public class KeyboardUtils {
  public static void hideKeyboard(View view) {
    if (view != null) {
      ((InputMethodManager) SystemServices.getService(view.getContext(), Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }
}
