/*
 * Creates a UrlOpener for an Activity through the module's createActivityRouter, throwing on a
 * null result.
 */
package interstitial2;

import android.app.Activity;
import dagger.internal.Preconditions;
import app.links.UrlOpener;

public final class RouterFactory {
  public static UrlOpener provideRouter(Activity activity) {
    return Preconditions.checkNotNullFromProvides(InterstitialBackFillModule.Companion.createActivityRouter(activity));
  }
}
