/*
 * Declares an empty final class with no members or behavior.
 */
package app.gallery.bind;

public final class GalleryStub {
}
