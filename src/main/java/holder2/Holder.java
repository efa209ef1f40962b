/*
 * Wraps one nullable value fixed at construction, and hasValue reports whether it is non-null.
 */
package holder2;

import androidx.annotation.Nullable;

public class Holder<T> {
    @Nullable
    private T value;

    public Holder(@Nullable T value) {
        this.value = value;
    }

    @Nullable
    public T getValue() {
        return value;
    }

    public boolean hasValue() {
        return value != null;
    }
}
