/*
 * Holds one message payload, either a String or a byte array, with an optional array of
 * DataAccessor objects. accessorType records which constructor ran, 0 for text and 1 for bytes,
 * and getText checks it so text can only be read from a text-built message. The text constructor
 * accepts a null string, while the byte constructor throws NullPointerException on null data.
 */
package message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class MessageData {

    @Nullable
    private final byte[] arrayBuffer;
    @Nullable
    private final String string;
    @Nullable
    private final DataAccessor[] accessors;
    private final int accessorType;

    public MessageData(@Nullable final String str, @Nullable final DataAccessor[] collection) {
        string = str;
        arrayBuffer = null;
        accessors = collection;
        accessorType = 0;
    }

    public MessageData(@NonNull final byte[] data, @Nullable final DataAccessor[] collection) {
        arrayBuffer = Objects.requireNonNull(data);
        string = null;
        accessors = collection;
        accessorType = 1;
    }

    private void checkAccessorType(final int accessorType) {
        if (accessorType != this.accessorType) {
            // On a message built from bytes, getText fails with "ArrayBuffer expected, but got
            // String".
            throw new IllegalStateException("Wrong data accessor type detected. " + accessorTypeName(this.accessorType) + " expected, but got " + accessorTypeName(accessorType));
        }
    }

    @NonNull
    private String accessorTypeName(final int accessorType) {
        switch (accessorType) {
            case 0:
                return "String";
            case 1:
                return "ArrayBuffer";
            default:
                return "Unknown";
        }
    }

    @Nullable
    public String getText() {
        checkAccessorType(0);
        return string;
    }
}
