/*
 * Single-method callback that receives one int index.
 */
package jallalix;

public interface IndexListener {

    void onIndexSelected(int index);

}
