/*
 * Reads and writes one checked flag on the implementing object.
 */
package gallery.ui;

public interface Toggleable {

    void setChecked(boolean checked);

    boolean isChecked();
}
