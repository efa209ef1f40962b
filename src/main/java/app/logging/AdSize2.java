package app.logging;

/**
 * Receives assertion failures from SoftAssert and Logger; the application routes them to the log
 * and the crash reporter.
 */
public interface AdSize2 {
    void onAssertionFailed(AssertionError error);
}
