/*
 * Shows REST and network errors to the user as a toast or a snackbar, depending on how the
 * reporter was set up. report with a NetError maps security, network and conversion failures to a
 * message and an ErrorTracker type; report with a string shows that string as a REST error.
 * showError picks the channel. If toasts are enabled, it uses a toast. Otherwise, for an Activity
 * or Fragment target, it prefers the TooltipHelper, then a snackbar in the coordinator view, then
 * a default snackbar.
 */
package mobi.garlavel.rest;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;

import app.errorreport.ErrorTracker;

import co.milavia.bricks.nets.NetError;
import co.briroto.x.R;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import app.gif.TooltipHelper;

public class RestErrorReporter<Target> {

    /**
     * Android never assigns resource id zero, so zero marks that no coordinator has been set.
     */
    private static final int INVALID_RES_ID = 0;

    private final Context context;

    private int coordinatorId = INVALID_RES_ID;
    private TooltipHelper mSnackHelper = null;
    private boolean useToasts;

    public RestErrorReporter(Context context) {
        // Keeping the application context means this reporter does not hold an Activity in memory.
        this.context = context.getApplicationContext();
    }

    public RestErrorReporter(Context context, int coordinatorId) {
        this(context);
        this.coordinatorId = coordinatorId;
    }

    public RestErrorReporter(Context context, TooltipHelper snackHelper) {
        // Unlike the other two constructors, this one keeps the context exactly as passed in.
        this.context = context;
        this.mSnackHelper = snackHelper;
    }

    public RestErrorReporter useToasts() {
        // Nothing in this class clears the flag, so once set, toasts apply to every later error
        // from this reporter.
        useToasts = true;
        return this;
    }

    public RestErrorReporter useWithCoordinator(int coordinatorId) {
        this.coordinatorId = coordinatorId;
        return this;
    }

    private static int getNetworkErrorResId(Throwable cause) {
        // The checks run in order: SSL failure, unknown host (shown as no internet), then timeout.
        // Any other cause, including null, gets the general connection message.
        if (cause instanceof SSLHandshakeException || cause instanceof SSLException) {
            return R.string.error_connection_ssl_handshake_fails;
        } else if (cause instanceof UnknownHostException) {
            return R.string.feed_no_internet_error;
        } else if (cause instanceof SocketTimeoutException) {
            return R.string.error_connection_timeout;
        }
        return R.string.error_connection_general;
    }

    public void prepare() {
    }

    private void showError(Target target, int reportResId, ErrorTracker.ErrorType errorType) {
        String message = context.getResources().getString(reportResId);

        showError(target, message, errorType);
    }

    protected void showError(Target target, String errorMessage, ErrorTracker.ErrorType errorType) {
        // Toasts come before the target check, so with toasts on even a target that is neither
        // Activity nor Fragment still shows a message.
        if (useToasts) {
            ErrorTracker.getDataLogger().showToast(context, errorMessage, errorType);
        } else if (target instanceof Activity) {
            if (mSnackHelper != null) {
                mSnackHelper.showText(((Activity) target), errorMessage, 0L);
            } else if (coordinatorId != INVALID_RES_ID) {
                ErrorTracker.getRestLogger().showSnackbar(((Activity) target), coordinatorId, errorMessage, errorType, 100);
            } else {
                ErrorTracker.getRestLogger().showSnackbar(((Activity) target), errorMessage, errorType, 100);
            }
        } else if (target instanceof Fragment) {
            if (mSnackHelper != null) {
                // requireActivity throws IllegalStateException if the fragment is not attached to
                // an activity.
                mSnackHelper.showText(((Fragment) target).requireActivity(), errorMessage, 0L);
            } else if (coordinatorId != INVALID_RES_ID) {
                ErrorTracker.getRestLogger().showSnackbar(((Fragment) target), coordinatorId, errorMessage, errorType, 100);
            } else {
                ErrorTracker.getRestLogger().showSnackbar(((Fragment) target), errorMessage, errorType, 100);
            }
        }
    }

    public void report(Target target, NetError restError) {
        // Any NetError type other than these three matches no case and shows nothing.
        switch (restError.getType()) {
            case SECURITY:
                onSecurityError(target);
                break;
            case NETWORK:
                onNetworkError(target, restError.getCause());
                break;
            case CONVERSION:
                onConversionError(target, restError.getCause());
                break;
        }
    }

    public void report(Target target, String message) {
        showError(target, message, ErrorTracker.ErrorType.REST);
    }

    private void onConversionError(Target target, Throwable cause) {
        Resources res = context.getResources();
        // Every conversion failure shows the same corrupted-response text, whatever the cause.
        showError(target, res.getString(R.string.error_api_response_corrupted_android), ErrorTracker.ErrorType.CONVERSION_ERROR);
    }

    private void onSecurityError(Target target) {
        // Security errors reuse the general connection message but are tagged SECURITY_ERROR for
        // the tracker.
        showError(target, R.string.error_connection_general, ErrorTracker.ErrorType.SECURITY_ERROR);
    }

    private void onNetworkError(Target target, Throwable cause) {
        // For example, an UnknownHostException cause shows the no-internet text tagged IO_ERROR.
        showError(target, getNetworkErrorResId(cause), ErrorTracker.ErrorType.IO_ERROR);
    }
}
