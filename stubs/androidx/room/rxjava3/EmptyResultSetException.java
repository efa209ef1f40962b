// Stand-in for Room's room-rxjava3 artifact (not served at Room 2.6.1): what a generated Single query throws
// when its query finds no row.
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
