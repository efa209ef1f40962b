/*
 * Wraps starts made from the application context so that failures are reported through
 * SoftAssertions instead of crashing. Both startActivity variants hand the real launch to
 * ActivityStartGuard as a callback. The single-argument variant first checks canStart and requires
 * FLAG_ACTIVITY_NEW_TASK. startService returns null when the system throws IllegalStateException.
 */
package mobi.garlavel.os;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import intents.IntentHelper;

import app.logging.SoftAssertions;

public abstract class SafeStartApplication extends Application {
    @Override
    public void startActivity(Intent intent, Bundle options) {
        // The options variant skips the canStart and new-task checks that the single-argument
        // variant performs.
        ActivityStartGuard.start(IntentHelper.getInstance(), intent, true, () -> launchActivityWithOptions(intent, options));
    }

    @Override
    public void startActivity(Intent intent) {
        if (!ActivityStartGuard.canStart(this, intent)) {
            // An intent that the guard refuses is dropped without any report.
            return;
        }

        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            // The violation is reported and the activity is not started.
            SoftAssertions.failWithException(new IllegalArgumentException("starting activity from application"));
            return;
        }

        ActivityStartGuard.start(IntentHelper.getInstance(), intent, true, () -> launchActivityPlain(intent));
    }

    private void launchActivityWithOptions(Intent intent, Bundle options) {
        try {
            super.startActivity(intent, options);
        } catch (Exception e) {
            // Any exception thrown by the platform start is reported, not rethrown, so the caller
            // continues as if the start had been issued.
            SoftAssertions.failWithException(e);
        }
    }

    private void launchActivityPlain(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            SoftAssertions.failWithException(e);
        }
    }

    @Override
    public ComponentName startService(Intent intent) {
        try {
            return super.startService(intent);
        } catch (IllegalStateException e) {
            SoftAssertions.failWithException(e);
            // Callers receive null, the same value the platform returns when no matching service
            // exists.
            return null;
        }
    }
}
