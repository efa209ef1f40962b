/*
 * Shows an informational message that sign-in succeeded, inserting the given weekday name into a
 * string resource and passing the result to the ErrorTracker data logger.
 */
package auth;

import android.app.Application;
import android.content.Context;

import co.briroto.x.R;

import app.errorreport.ErrorTracker;

public class SignInNotifier {

    private final Application application;

    public SignInNotifier(Application application) {
        this.application = application;
    }


    public void showSignInSuccess(String weekDayName) {
        Context context = application;
        ErrorTracker.getDataLogger().show(context,
                String.format(context.getString(R.string.sign_in_success_notification), weekDayName), ErrorTracker.ErrorType.INFO);
    }
}
