/*
 * Represents messenger backend failures as a checked exception that carries an ErrorKind and an
 * optional description. The public constructors mark the failure as INNER_ERROR. REST errors go
 * through fromRestError, which takes the kind from ErrorKindMapper and the text from the error's
 * errorDescription.
 */
package mobi.garlavel.messenger.backend.errors;

import androidx.annotation.Nullable;

import mobi.garlavel.rest.content.FunCorpRestError;

public class MessengerException extends Exception {
    private final ErrorKind errorKind;
    @Nullable
    private final String description;

    public MessengerException() {
        this((String) null);
    }

    public MessengerException(@Nullable String description) {
        this.errorKind = ErrorKind.INNER_ERROR;
        this.description = description;
    }

    private MessengerException(FunCorpRestError restError) {
        this.errorKind = ErrorKindMapper.map(restError);
        this.description = restError.errorDescription;
    }

    /**
     * Maps a null REST error to a null exception, so callers must null-check the result before
     * throwing it.
     */
    @Nullable
    public static MessengerException fromRestError(@Nullable FunCorpRestError restError) {
        return restError == null ? null : new MessengerException(restError);
    }

    public ErrorKind getErrorKind() {
        return errorKind;
    }

    /**
     * Returns null when the exception was built by the no-argument constructor or with a null
     * description.
     */
    public String getDescription() {
        return description;
    }

    public enum ErrorKind {
        NETWORK_ERROR_400,
        NETWORK_ERROR_401,
        NETWORK_ERROR_403,
        NETWORK_ERROR_404,
        INNER_ERROR
    }
}
