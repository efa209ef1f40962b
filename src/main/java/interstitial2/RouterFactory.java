package interstitial2;

import android.app.Activity;
import app.consent.Factory;
import app.consent.Preconditions;
import app.links.UrlOpener;

public final class RouterFactory implements Factory<UrlOpener> {
  /**
   * Used by switching provider id 4 with the component's activity.
   */
  public static UrlOpener provideRouter(Activity activity) {
    return Preconditions.checkNotNullProvided(InterstitialBackFillModule.Companion.provideUrlOpener(activity));
  }
}
