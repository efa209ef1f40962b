/*
 * Static front for one shared SoftAssert with the prefix "[SOFT_ASSERT] " whose ignored frames
 * include this class, so reported traces start at the caller. The handler set here serves every
 * static call, and until one is set, failures go nowhere.
 */
package app.logging;

import androidx.annotation.Nullable;

public class SoftAssertions {
    private static SoftAssert soft = new SoftAssert("[SOFT_ASSERT] ", SoftAssertions.class);

    public static boolean assertFalse(String message, boolean condition) {
        return soft.assertFalse(message, condition);
    }

    public static boolean assertNotNull(String message, @Nullable Object value) {
        return soft.assertNotNull(message, value);
    }

    public static boolean assertTrue(String message, boolean condition) {
        return soft.assertTrue(message, condition);
    }

    public static void fail(String message) {
        soft.fail(message);
    }

    public static void failWithCause(String message, @Nullable Throwable cause) {
        soft.failWithCause(message, cause);
    }

    public static void failWithException(@Nullable Throwable throwable) {
        soft.failWithException(throwable);
    }

    public static void setHandler(AdSize2 handler) {
        soft.setHandler(handler);
    }
}
