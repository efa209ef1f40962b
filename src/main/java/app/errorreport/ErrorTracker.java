/*
 * Holds one lazily created, process-wide tracker with two reporter factories that share a single
 * ReportDispatcher, so both kinds of reports go through the same display limits. Static getters
 * return each factory's reporter, and init passes the app context to both factories' initializers,
 * snackbar first.
 */
package app.errorreport;

import android.content.Context;

import reporters.DataLoggerFactory;
import reporters.SnackbarHelperFactory;

import reports.DataLogger;
import reports.SnackbarHelper;

import reportviews.DataLoggerViews;
import reportviews.SnackbarViews;

public class ErrorTracker {

    public enum ErrorType {
        REST,
        SERVER_ERROR,
        IO_ERROR,
        CONVERSION_ERROR,
        INFO,
        DATA_ERROR,
        SECURITY_ERROR
    }

    /**
     * Volatile so a thread that skips the synchronized block still sees a fully built instance.
     */
    private static volatile ErrorTracker instance;
    private final ReportDispatcher restLogger = new ReportDispatcher();
    private final DataLoggerFactory restReporterFactory = new DataLoggerFactory(new DataLoggerViews(), restLogger);
    private final SnackbarHelperFactory dataReporterFactory = new SnackbarHelperFactory(new SnackbarViews(), restLogger);

    public static ErrorTracker getInstance() {
        if (instance == null) {
            synchronized (ErrorTracker.class){
                if(instance == null) {
                    instance = new ErrorTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Despite the name, this returns the SnackbarHelper from dataReporterFactory; getDataLogger
     * returns the reporter from restReporterFactory.
     */
    public static SnackbarHelper getRestLogger() {
        return getInstance().dataReporterFactory.getReporter();
    }

    public static DataLogger getDataLogger() {
        return getInstance().restReporterFactory.getReporter();
    }

    public void init(Context appContext) {
        dataReporterFactory.getInitializer().init(appContext);
        restReporterFactory.getInitializer().init(appContext);
    }
}
