/*
 * Reports -1 for the first and last positions and inherits zero counts, so its end position is 0.
 */
package ui.loadmore;

public class ZeroPositionProvider implements LoadMoreController.PositionProvider {
    @Override
    public int getFirstPosition() {
        return -1;
    }

    @Override
    public int getLastPosition() {
        return -1;
    }
}
