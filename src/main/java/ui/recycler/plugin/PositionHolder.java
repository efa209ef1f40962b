package ui.recycler.plugin;

import javax.inject.Inject;

/**
 * The gallery's current page, shared by its view, presenter and holder attacher so that each
 * reads the page the presenter last settled on; -1 while no page is settled.
 */
public class PositionHolder {

    private int position = -1;

    @Inject
    public PositionHolder() {
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
