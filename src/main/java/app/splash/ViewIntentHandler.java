/*
 * Forwards an intent whose action is ACTION_VIEW to the Navigator, passing only the activity; any
 * other action, including null, is ignored.
 */
package app.splash;

import android.app.Activity;
import android.content.Intent;

import javax.inject.Inject;

import navigation.Navigator;

public class ViewIntentHandler {

    private final Navigator navigator;

    @Inject
    public ViewIntentHandler(Navigator navigator) {
        this.navigator = navigator;
    }

    public void handleViewIntent(Activity activity, Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            navigator.onViewIntent(activity);
        }
    }
}
