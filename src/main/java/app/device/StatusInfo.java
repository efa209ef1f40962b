/*
 * An immutable pair of an integer code and a non-null message, exposed only through getters.
 */
package app.device;

import androidx.annotation.NonNull;

public class StatusInfo {
    private final int code;
    private final String message;

    public StatusInfo(int code, @NonNull String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
