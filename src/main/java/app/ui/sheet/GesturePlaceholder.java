/*
 * Declares an empty final class with no fields, methods or explicit constructor.
 */
package app.ui.sheet;

public final class GesturePlaceholder {
}
