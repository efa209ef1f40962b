/*
 * Passes the string straight to TextValidator.isValid and returns its result.
 */
package message;

import androidx.annotation.NonNull;

import validation.TextValidator;

public class TextValidation {

    public static boolean isValidText(@NonNull final String second) {
        return TextValidator.isValid(second);
    }
}
