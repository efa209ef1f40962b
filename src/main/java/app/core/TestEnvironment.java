/*
 * Records once, at class initialization, whether Mockito's JUnit runner or the app's UI test
 * runner can be loaded; any Throwable from the lookup counts as absent.
 */
package app.core;

public final class TestEnvironment {
    private static boolean hasMockito() {
        try {
            Class.forName("org.mockito.junit.MockitoJUnitRunner");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    private static boolean hasUiTestRunner() {
        try {
            Class.forName("mobi.garlavel.UITestRunner");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static final boolean isUnitTest = hasMockito();
    public static final boolean isUiTest = hasUiTestRunner();
}
