/*
 * Two layout axes; LayoutConfig returns HORIZONTAL when no axis has been set.
 */
package widget.layout;

public enum Orientation {
   HORIZONTAL,
   VERTICAL
}
