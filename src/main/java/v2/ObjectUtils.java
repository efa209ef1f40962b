/*
 * Null-tolerant helpers built on java.util.Objects. They cover equality, hashing that uses 0 for
 * null, string conversion with a fallback, and null checks that either throw NullPointerException
 * or return the argument unchanged.
 */
package v2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class ObjectUtils {
    public static boolean areEqual(@Nullable Object a, @Nullable Object b) {
        return Objects.equals(a, b);
    }

    public static int hashOf(@Nullable Object a) {
        return a != null ? a.hashCode() : 0;
    }

    public static String toStringOrDefault(@Nullable Object a, @NonNull String defaultValue) {
        return a != null ? a.toString() : defaultValue;
    }

    public static int hashAll(Object... o) {
        // Hashes the elements the way Arrays.hashCode does, so no arguments give 1 and a single
        // null gives 31.
        return Objects.hash(o);
    }

    public static <T> T requireNonNull(T params) {
        if (params == null) {
            throw new NullPointerException();
        }

        return params;
    }

    @NonNull
    public static <T> T requireNonNullWithMessage(@Nullable T params, @NonNull String message) {
        if (params == null) {
            throw new NullPointerException(message);
        }

        return params;
    }
}
