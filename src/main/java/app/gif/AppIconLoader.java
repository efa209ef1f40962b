/*
 * Looks up an installed package's icon through PackageManager. It returns null when no package
 * name is given or when no package of that name is installed, so callers must handle a null
 * Drawable.
 */
package app.gif;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class AppIconLoader {
  public static Drawable getAppIcon(@NonNull Context context, String packageName) {
    if (packageName == null) {
      return null;
    }
    PackageManager pm = context.getPackageManager();
    try {
      return pm.getApplicationIcon(packageName);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }
}
