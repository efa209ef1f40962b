/*
 * Declares an empty final class with no fields or methods.
 */
package app.comments.ui;

public final class CommentsUtils {
}
