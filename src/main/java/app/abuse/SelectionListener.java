/*
 * Callback receiving a chosen option's text together with its index.
 */
package app.abuse;

public interface SelectionListener {
    public void onOptionSelected(String option, int index);
}
