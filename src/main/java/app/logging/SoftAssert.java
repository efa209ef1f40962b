/*
 * Checks conditions without throwing: a failed check builds an AssertionError, passes it to an
 * optional AdSize2 handler and returns false to its caller. Each message gets the instance's
 * prefix. Before reporting, the error's stack trace is cut so it starts at the first frame outside
 * SoftAssert and the class given to the constructor. With no handler set, failures are dropped.
 */
package app.logging;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SoftAssert {
    /**
     * Canonical names of the classes whose leading frames are trimmed; SoftAssert itself is always
     * included.
     */
    private final List<String> ignoredClasses = new ArrayList<>(2);
    @Nullable
    private AdSize2 failureHandler;
    private final String prefix;

    public SoftAssert(String prefix, Class ignoredClass) {
        this(prefix);
        this.ignoredClasses.add(ignoredClass.getCanonicalName());
    }

    private SoftAssert(String prefix) {
        this.prefix = prefix;
        this.ignoredClasses.add(SoftAssert.class.getCanonicalName());
    }

    private void failComparison(String message, @Nullable Object expected, @Nullable Object actual) {
        fail(comparisonMessage(message, expected, actual));
    }

    private static String comparisonMessage(String message, @Nullable Object expected, @Nullable Object actual) {
        String messagePrefix;
        if (!TextUtils.isEmpty(message)) {
            messagePrefix = message + " ";
        } else {
            messagePrefix = "";
        }
        String expectedString = String.valueOf(expected);
        String actualString = String.valueOf(actual);
        // Equal string forms: add the class names so the difference is visible
        if (expectedString.equals(actualString)) {
            // For example Integer 1 against Long 1 gives "expected: java.lang.Integer<1> but was:
            // java.lang.Long<1>".
            return messagePrefix + "expected: " + describe(expected, expectedString) + " but was: " + describe(actual, actualString);
        }
        // Differing forms print plainly, e.g. "expected:<a> but was:<b>" after the message and a
        // space.
        return messagePrefix + "expected:<" + expectedString + "> but was:<" + actualString + ">";
    }

    private static String describe(@Nullable Object value, @Nullable String valueString) {
        String name;
        if (value == null) {
            name = "null";
        } else {
            name = value.getClass().getName();
        }
        return name + "<" + valueString + ">";
    }

    // Drops the leading frames that belong to the assertion classes themselves
    private StackTraceElement[] trimStackTrace(StackTraceElement[] elements) {
        for (int i = 0; i < elements.length; i++) {
            if (!this.ignoredClasses.contains(elements[i].getClassName())) {
                return Arrays.copyOfRange(elements, i, elements.length);
            }
        }
        // If every frame belongs to an ignored class, the full trace is kept.
        return elements;
    }

    private void report(AssertionError error) {
        if (this.failureHandler != null) {
            // Trimming happens only when a handler will receive the error.
            error.setStackTrace(trimStackTrace(error.getStackTrace()));
            this.failureHandler.onAssertionFailed(error);
        }
    }

    public boolean assertEquals(String message, @Nullable Object expected, @Nullable Object actual) {
        // Two nulls pass, and a null expected against a non-null actual fails; in all other cases
        // the expected value's equals decides.
        if (expected == null && actual == null) {
            return true;
        }
        if (expected != null && expected.equals(actual)) {
            return true;
        }
        failComparison(message, expected, actual);
        return false;
    }

    public boolean assertFalse(String message, boolean condition) {
        return assertTrue(message, !condition);
    }

    public boolean assertNotNull(String message, @Nullable Object value) {
        return assertTrue(message, value != null);
    }

    public boolean assertNull(String message, @Nullable Object value) {
        return assertTrue(message, value == null);
    }

    public boolean assertTrue(String message, boolean condition) {
        if (!condition) {
            fail(message);
        }
        return condition;
    }

    public void fail(String message) {
        report(new AssertionError(this.prefix + message));
    }

    public void failWithCause(String message, @Nullable Throwable cause) {
        report(new AssertionError(this.prefix + message, cause));
    }

    public void failWithException(@Nullable Throwable throwable) {
        // An existing AssertionError is reported as is, without the prefix; any other throwable,
        // or null, is wrapped with the prefix as its message.
        report(throwable instanceof AssertionError ? (AssertionError) throwable : new AssertionError(this.prefix, throwable));
    }

    public void setHandler(@Nullable AdSize2 handler) {
        this.failureHandler = handler;
    }
}
