/*
 * Opens the URL held in the support_share_googleplay_url string resource with a VIEW intent.
 * Before starting it, the code adds fixed flags and passes the intent through
 * IntentHelper.prepare.
 */
package app.gif;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import intents.IntentHelper;
import co.briroto.x.R;

public class AppStoreShare {
  public static void shareApp(Activity a) {
    String appUrl = a.getResources().getString(R.string.support_share_googleplay_url);
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(appUrl));
    intent.addFlags(1074266112);
    IntentHelper.prepare(intent);
    a.startActivity(intent);
  }
}
